import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.LineBorder;

import app.layout.BoundsConstraints;
import app.layout.ConstraintLayout;

/**
 * A board drawn as a red text area holding its name.
 */
public final class BoardPanel extends JPanel {
    private JTextArea primarySurface;
    private int boardHeight;
    private int boardOffset;
    private String boardName;
    private int originY;
    private int boardSlot;
    private int boardWidth;
    private int boardSize;
    private int anchor;
    private String boardType;
    private int originX;
    private JPanel container;
    private String boardVersion;

    /**
     * This constructor creates no text area and sets no layout.
     */
    public BoardPanel() {
        boardName = "";
        boardSlot = 0;
    }

    public BoardPanel(String name, int slot, String type, int offset, String version, int size) {
        boardName = name;
        boardVersion = version;
        boardSlot = slot;
        boardType = type;
        boardOffset = offset;
        boardSize = size;
        container = new JPanel();
        primarySurface = new JTextArea();
        // The text area covers the panel, so its mouse events go to the panel.
        setLayout(new ConstraintLayout());
        primarySurface.setBackground(new Color(0x99, 0, 0));
        primarySurface.setBorder(new LineBorder(new Color(0, 0, 0x99), 3));
        // The text area sits at (0,0), so event coordinates match the panel's.
        primarySurface.addMouseMotionListener(new BoardMotionForwarder(this));
        primarySurface.addMouseListener(new BoardClickForwarder(this));

        int chars;
        String charValue;
        int width;
        charValue = "";
        String indentation = "";
        // The width is 15 pixels per slot unit: slot 3 gives 45 and slot 21 gives 315. Other slots
        // stay 15 wide with no indent.
        width = 15;
        if (slot == 2) {
            indentation = "   ";
            width = 30;
        }
        if (slot == 3) {
            indentation = "     ";
            width = 45;
        }
        if (slot == 4) {
            indentation = "        ";
            width = 60;
        }
        if (slot == 21) {
            indentation = "                                                 ";
            width = 315;
        }

        // Slot -1 is drawn as a horizontal bar 80 by 20.
        if (slot == -1) {
            width = 80;
        }

        if (slot != -1) {
            // The name is written vertically, one character per line
            for (chars = 0; chars < name.length(); chars++) {
                charValue = charValue + indentation + name.charAt(chars) + "\n";
            }

            boardWidth = width;
            boardHeight = 80;
            primarySurface.setBackground(new Color(0x99, 0, 0));
            primarySurface.setForeground(new Color(255, 255, 255));
            primarySurface.setFont(new Font("Verdana", 1, 10));
            primarySurface.setText(charValue);
            primarySurface.setToolTipText(name + " Board Ver. " + version);
            container.setToolTipText(name + " Board Ver. " + version);
            primarySurface.setMargin(new Insets(0, 1, 0, 0));
            primarySurface.setSelectedTextColor(new Color(255, 255, 255));
            primarySurface.setEnabled(false);
            add(primarySurface, new BoundsConstraints(0, 0, width, 80));
        } else {
            // Here the name is on one line with a fixed indent.
            charValue = "     " + name;
            boardWidth = width;
            boardHeight = 20;
            primarySurface.setBackground(new Color(0x99, 0, 0));
            primarySurface.setForeground(new Color(255, 255, 255));
            primarySurface.setFont(new Font("Verdana", 1, 10));
            primarySurface.setText(charValue);
            primarySurface.setToolTipText(name + " Board Ver. " + version);
            container.setToolTipText(name + " Board Ver. " + version);
            primarySurface.setMargin(new Insets(0, 1, 0, 0));
            primarySurface.setSelectedTextColor(new Color(255, 255, 255));
            primarySurface.setEnabled(false);
            add(primarySurface, new BoundsConstraints(0, 0, width, 20));
        }

    }

    public final String getBoardName() {
        return boardName;
    }

    public final String getBoardVersion() {
        return boardVersion;
    }

    public final int getBoardSlot() {
        return boardSlot;
    }

    /**
     * This overrides JComponent.getWidth, so callers get the board's set width, not the laid-out
     * size.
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
     * Both values are changed together, with no check.
     */
    public final void setAnchorAndOffset(int anchor, int offset) {
        this.anchor = anchor;
        boardOffset = offset;
    }

    public final void setAnchor(int a) {
        anchor = a;
    }

    public final int getAnchor() {
        return anchor;
    }

    public final int getBoardOffset() {
        return boardOffset;
    }

    public final int getBoardSize() {
        return boardSize;
    }
}
