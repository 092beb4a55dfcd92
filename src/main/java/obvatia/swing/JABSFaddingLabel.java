package obvatia.swing;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The title bar of a screen: its text in bold on a background that fades from left to right.
 */
public class JABSFaddingLabel extends JLabel {

    private JPanel westPanel;

    public JABSFaddingLabel() {
        setOpaque(false);
        setForeground(Color.WHITE);
        setFont(getFont().deriveFont(Font.BOLD, getFont().getSize2D() + 2f));
        setBorder(BorderFactory.createEmptyBorder(4, 6, 4, 6));
    }

    public JABSFaddingLabel(String text, Font font) {
        this();
        setText(text);
        if (font != null)
            setFont(font);
    }

    /** A panel in the bar of the label, for what goes with its title (kept clear of the text). */
    public JPanel getWestPanel() {
        if (westPanel == null) {
            westPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
            westPanel.setOpaque(false);
            setLayout(new BorderLayout());
            add(westPanel, BorderLayout.EAST);
        }
        return westPanel;
    }

    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setPaint(new GradientPaint(0, 0, new Color(40, 70, 130), getWidth(), 0, new Color(200, 210, 230)));
        g2.fillRect(0, 0, getWidth(), getHeight());
        g2.dispose();
        super.paintComponent(g);
    }
}
