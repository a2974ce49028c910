/*
 * Builds a fixed-size dark red tile that shows a board's name, either down the tile one character
 * per line or along a single line for size -1. It also keeps the board's identity and placement
 * data for callers to read and update. The full constructor fills everything at once, and slot,
 * crate and origin can change later through setters. A disabled text area covers the tile, and two
 * forwarder listeners re-dispatch its clicks and moves to this panel so that listeners registered
 * on the panel see them.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.LineBorder;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public final class BoardPanel extends JPanel {
    private JTextArea textArea;
    /**
     * Set to 80 for vertical tiles and 20 for the size -1 bar; stays 0 after the no-arg
     * constructor.
     */
    private int boardHeight;
    private int boardSlot;
    private String boardName;
    /**
     * The origin is set only through setOriginX and setOriginY and is 0 until then.
     */
    private int originY;
    private int boardSize;
    private int boardWidth;
    private int boardOffset;
    /**
     * No constructor sets this; it is 0 until setCrate or setCrateAndSlot runs.
     */
    private int crate;
    private String boardType;
    private int originX;
    private JPanel container;
    private String boardVersion;

    /**
     * Leaves the text area, container, type and version null and adds no child, so the size
     * getters return 0.
     */
    public BoardPanel() {
        boardName = "";
        boardSize = 0;
    }

    public BoardPanel(String name, int size, String type, int slot, String version, int offset) {
        boardName = name;
        boardVersion = version;
        boardSize = size;
        boardType = type;
        boardSlot = slot;
        boardOffset = offset;
        container = new JPanel();
        textArea = new JTextArea();
        setLayout(new AbsoluteLayout());
        textArea.setBackground(new Color(0x99, 0, 0));
        textArea.setBorder(new LineBorder(new Color(0, 0, 0x99), 3));
        // The text area sits on top of the panel and receives the mouse events, so they are passed
        // back to this panel.
        textArea.addMouseMotionListener(new BoardMotionForwarder(this));
        textArea.addMouseListener(new BoardClickForwarder(this));

        int chars;
        String charValue;
        int width;
        charValue = "";
        String indentation = "";
        // The width is 15 pixels per size unit: size 3 gives 45 and size 21 gives 315. Other sizes
        // stay 15 wide with no indent.
        width = 15;
        // The indentation grows with size (3, 5, 8 or 49 spaces), shifting each character right
        // inside the wider tile.
        if (size == 2) {
            indentation = "   ";
            width = 30;
        }
        if (size == 3) {
            indentation = "     ";
            width = 45;
        }
        if (size == 4) {
            indentation = "        ";
            width = 60;
        }
        if (size == 21) {
            indentation = "                                                 ";
            width = 315;
        }

        // Size -1 is drawn as a horizontal bar 80 by 20.
        if (size == -1) {
            width = 80;
        }

        if (size != -1) {
            // The name is written vertically, one character per line
            for (chars = 0; chars < name.length(); chars++) {
                // Example: name AB at size 2 gives three spaces, A, a newline, three spaces, B and
                // a final newline.
                charValue = charValue + indentation + name.charAt(chars) + "\n";
            }

            boardWidth = width;
            boardHeight = 80;
            textArea.setBackground(new Color(0x99, 0, 0));
            textArea.setForeground(new Color(255, 255, 255));
            textArea.setFont(new Font("Verdana", Font.BOLD, 10));
            textArea.setText(charValue);
            textArea.setToolTipText(name + " Board Ver. " + version);
            container.setToolTipText(name + " Board Ver. " + version);
            textArea.setMargin(new Insets(0, 1, 0, 0));
            textArea.setSelectedTextColor(new Color(255, 255, 255));
            textArea.setEnabled(false);
            add(textArea, new AbsoluteConstraints(0, 0, width, 80));
        } else {
            // Horizontal bar: the whole name on one line after five spaces.
            charValue = "     " + name;
            boardWidth = width;
            boardHeight = 20;
            textArea.setBackground(new Color(0x99, 0, 0));
            textArea.setForeground(new Color(255, 255, 255));
            textArea.setFont(new Font("Verdana", Font.BOLD, 10));
            textArea.setText(charValue);
            textArea.setToolTipText(name + " Board Ver. " + version);
            container.setToolTipText(name + " Board Ver. " + version);
            textArea.setMargin(new Insets(0, 1, 0, 0));
            textArea.setSelectedTextColor(new Color(255, 255, 255));
            textArea.setEnabled(false);
            add(textArea, new AbsoluteConstraints(0, 0, width, 20));
        }

    }

    public final String getBoardName() {
        return boardName;
    }

    public final String getBoardVersion() {
        return boardVersion;
    }

    public final int getBoardSize() {
        return boardSize;
    }

    /**
     * Overrides JComponent.getWidth, so Swing code asking this panel for its width gets the
     * computed board width rather than the laid-out width.
     */
    public final int getWidth() {
        return boardWidth;
    }

    public final int getBoardHeight() {
        return boardHeight;
    }

    public final String getBoardType() {
        return boardType;
    }

    public final int getOriginX() {
        return originX;
    }

    public final int getOriginY() {
        return originY;
    }

    public final void setOriginX(int x) {
        originX = x;
    }

    public final void setOriginY(int y) {
        originY = y;
    }

    /**
     * setCrate alone leaves the slot from the constructor unchanged.
     */
    public final void setCrateAndSlot(int crate, int slot) {
        this.crate = crate;
        boardSlot = slot;
    }

    public final void setCrate(int a) {
        crate = a;
    }

    public final int getCrate() {
        return crate;
    }

    public final int getBoardSlot() {
        return boardSlot;
    }

    public final int getBoardOffset() {
        return boardOffset;
    }
}
