/*
 * Borderless, fixed-size splash window that shows a classpath image above a one-line status label.
 * main shows it on the event thread through SplashLauncher, and setStatus replaces the label text.
 */
import java.awt.Color;
import java.awt.EventQueue;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class Splash extends JFrame {
	private JLabel statusLabel;
	private JLabel imageLabel;
	private JPanel contentPanel;

	public Splash() {
		this.contentPanel = new JPanel();
		this.statusLabel = new JLabel();
		this.imageLabel = new JLabel();
		this.getContentPane().setLayout(new AbsoluteLayout());
		// Closing this window ends the program.
		this.setDefaultCloseOperation(EXIT_ON_CLOSE);
		this.setBackground(new Color(255, 255, 255));
		this.setResizable(false);
		this.setUndecorated(true);
		this.contentPanel.setLayout(new AbsoluteLayout());
		this.contentPanel.setBackground(new Color(255, 255, 255));
		this.statusLabel.setBackground(new Color(255, 255, 255));
		this.statusLabel.setForeground(new Color(0, 0, 204));
		this.contentPanel.add(this.statusLabel, new AbsoluteConstraints(0, 220, 370, 20));
		// If /images/easy.jpg is not on the classpath, getResource returns null and building the
		// icon throws NullPointerException.
		this.imageLabel.setIcon(new ImageIcon(this.getClass().getResource("/images/easy.jpg")));
		// The 380 by 220 label starts at (-6, -5), so the panel clips the image edges.
		this.contentPanel.add(this.imageLabel, new AbsoluteConstraints(-6, -5, 380, 220));
		this.getContentPane().add(this.contentPanel, new AbsoluteConstraints(0, 0, 360, 240));
		// pack sizes the frame to the 360 by 240 content panel.
		this.pack();
	}

	public static void main(String[] args) {
		EventQueue.invokeLater(new SplashLauncher());
	}

	public final void setStatus(String message) {
		this.statusLabel.setText(message);
		this.statusLabel.updateUI();
	}
}
