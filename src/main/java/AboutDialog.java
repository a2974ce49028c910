/*
 * Builds a small window that cannot be resized, with an image on the left and a column of text
 * labels to its right, all placed at fixed pixel positions on a white panel. The constructor first
 * creates every component, then sets its font, text and listener and adds it at a fixed x, y,
 * width and height. The panel, the image and every label except the email one get a click listener
 * that hides the frame. A window listener also hides it on close. The final pack sizes the frame
 * around the 370 by 135 pixel panel.
 */
import java.awt.Color;
import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The component fields are private and only the constructor touches them, so each one is
 * configured and added exactly once.
 */
public final class AboutDialog extends JFrame {
    private JLabel imageLabel;
    private JLabel titleLabel;
    private JLabel versionLabel;
    private JLabel developerLabel;
    private JLabel divisionLabel;
    private JLabel copyrightLabel;
    private JLabel emailLabel;
    private JPanel contentPanel;

    public AboutDialog() {
        this.contentPanel = new JPanel();
        this.imageLabel = new JLabel();
        this.titleLabel = new JLabel();
        this.versionLabel = new JLabel();
        this.developerLabel = new JLabel();
        this.divisionLabel = new JLabel();
        this.copyrightLabel = new JLabel();
        this.emailLabel = new JLabel();
        // The frame is disposed after the windowClosing listeners have run, and setVisible(true)
        // can show it again.
        super.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        super.setTitle("About Acme EASY Rack Builder");
        super.setBackground(new Color(255, 255, 255));
        super.setResizable(false);
        // Closing the window or clicking anywhere on it only hides it
        super.addWindowListener(new WindowCloseListener(this));
        // In the AbsoluteConstraints used below the four numbers are x, y, width and height in
        // pixels; -1 for width or height means the component's preferred size.
        super.getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());
        this.contentPanel.setBackground(new Color(255, 255, 255));
        this.contentPanel.addMouseListener(new PanelClickListener(this));
        this.contentPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());
        // The leading slash resolves the image from the classpath root. If it is absent,
        // getResource yields null and the ImageIcon constructor throws, so the dialog cannot be
        // built.
        this.imageLabel.setIcon(new ImageIcon(super.getClass().getResource("/images/Easy_About.jpg")));
        this.imageLabel.addMouseListener(new IconClickListener(this));
        // The image fills the 150 by 110 area at the top left, which is why every text label
        // starts at x = 150 or further right.
        this.contentPanel.add(this.imageLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 150, 110));
        this.titleLabel.setFont(new Font("Dialog", Font.BOLD, 16));
        this.titleLabel.setForeground(new Color(0, 0, 153));
        this.titleLabel.setText("Acme EASY Rack Builder");
        this.titleLabel.addMouseListener(new TitleClickListener(this));
        this.contentPanel.add(this.titleLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(150, 20, -1, -1));
        this.versionLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
        // The text is centred inside the 100-pixel width given below.
        this.versionLabel.setHorizontalAlignment(JLabel.CENTER);
        this.versionLabel.setText("Version 2.6.3");
        this.versionLabel.addMouseListener(new VersionClickListener(this));
        // With x = 190 and width 100, the centred version text sits around x = 240.
        this.contentPanel.add(this.versionLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(190, 40, 100, -1));
        this.developerLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
        this.developerLabel.setText("Developed by:");
        this.developerLabel.addMouseListener(new DeveloperClickListener(this));
        this.contentPanel.add(this.developerLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(150, 67, -1, -1));
        this.divisionLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.divisionLabel.setText("Computing Division");
        this.divisionLabel.addMouseListener(new DivisionClickListener(this));
        this.contentPanel.add(this.divisionLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(150, 86, -1, -1));
        this.copyrightLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.copyrightLabel.setText("Copyright 2005-2014 Acme Spa");
        this.copyrightLabel.addMouseListener(new CopyrightClickListener(this));
        this.contentPanel.add(this.copyrightLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(150, 100, 270, -1));
        this.emailLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.emailLabel.setText("Email: helpdesk@vendor.example");
        this.emailLabel.setToolTipText("");
        this.contentPanel.add(this.emailLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(150, 120, 210, -1));
        // The panel is placed at the content pane's origin. AbsoluteLayout derives the preferred
        // size from these bounds, and pack uses it, so pack must stay after every add.
        super.getContentPane().add(this.contentPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 370, 135));
        super.pack();
    }
}
