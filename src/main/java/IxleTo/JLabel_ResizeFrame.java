/*
 * A grip label for a window's lower right corner: dragging it resizes the window.
 */
package IxleTo;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

/**
 * Renders as a small etched square that resizes a window. A mouse press records the pointer's
 * screen position and the window's size. Each drag then sets the window to that start size plus
 * the pointer's movement since the press. Nothing happens until setContainer names the window.
 */
public class JLabel_ResizeFrame extends JLabel
{
    private Window m_Container;
    private Point m_PressedOnScreen;
    private int m_StartWidth;
    private int m_StartHeight;

    public JLabel_ResizeFrame()
    {
        setCursor(Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR));
        MouseAdapter o_MouseAdapter = new MouseAdapter()
        {
            @Override
            public void mousePressed(MouseEvent e)
            {
                if (m_Container != null)
                {
                    // Uses screen coordinates because the label sits inside the window being
                    // resized, so its own coordinates shift with every step.
                    m_PressedOnScreen = e.getLocationOnScreen();
                    m_StartWidth = m_Container.getWidth();
                    m_StartHeight = m_Container.getHeight();
                }
            }

            @Override
            public void mouseDragged(MouseEvent e)
            {
                if (m_Container != null && m_PressedOnScreen != null)
                {
                    // Example: pressed at (500,400) on a 300x200 window, a drag to (530,390) gives
                    // 330x190; no lower bound is applied here.
                    m_Container.setSize(m_StartWidth + e.getXOnScreen() - m_PressedOnScreen.x,
                                        m_StartHeight + e.getYOnScreen() - m_PressedOnScreen.y);
                    // Lays out the window's components again right away for the new size.
                    m_Container.validate();
                }
            }
        };
        // Presses reach a mouse listener and drags reach a motion listener, so the same adapter is
        // registered as both.
        addMouseListener(o_MouseAdapter);
        addMouseMotionListener(o_MouseAdapter);
    }

    public void setContainer(Window p_Container)
    {
        m_Container = p_Container;
        // Besides naming the window, fixes the grip at 14 by 14 pixels with no text and an etched
        // border.
        setText("");
        setPreferredSize(new Dimension(14, 14));
        setMinimumSize(getPreferredSize());
        setBorder(BorderFactory.createEtchedBorder());
    }
}
