package obvatia.swing;

import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

/**
 * The title bar of a screen: its text in bold on a background that fades from left to right.
 */
public class JABSFaddingLabel extends JLabel {

    public JABSFaddingLabel() {
        setOpaque(false);
        setForeground(Color.WHITE);
        setFont(getFont().deriveFont(Font.BOLD, getFont().getSize2D() + 2f));
        setBorder(BorderFactory.createEmptyBorder(4, 6, 4, 6));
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
