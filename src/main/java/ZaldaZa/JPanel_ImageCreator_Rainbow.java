/*
 * Renders a two-axis color gradient into an ARGB image and lets the user edit its color stops
 * through small swatch labels. Two lists of stops, one for the horizontal axis and one for the
 * vertical, both begin with a shared base color. The plus and minus buttons append or drop
 * trailing stops together with their swatches, and clicking a swatch opens a color chooser whose
 * result goes back through changeColor. Accepted changes to the stops, the Fade flag or the Loop
 * flag call calculateImage, which fills every pixel and shows the image in a preview label.
 * Nothing is drawn until setImageSize has created the image, because calculateImage returns at
 * once while it is null.
 */
package ZaldaZa;

import LanguageTools.LiveLanguagePackage.LiveLanguage;

import SwingTextPackage.JColorChooserOnTop;

import SwingToolTipPackage.PopUpToolTip;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

/**
 * Image creator panel whose getBufferedImage result is the gradient; the layout puts the base
 * swatch in the corner cell where the horizontal swatch row and the vertical swatch column meet,
 * with the preview in the remaining cell.
 */
public class JPanel_ImageCreator_Rainbow extends JPanelImageCreator
{
	
	//static data members
	public static LineBorder s_LabelBorder = new LineBorder(Color.LIGHT_GRAY, 1);

	//data members
	private BufferedImage	m_BufferedImage;

	/**
	 * One listener shared by the base swatch and every added swatch; it works out which list entry
	 * to change by comparing the clicked label with the children of the two label panels.
	 */
	private MouseAdapter 	m_MouseAdapter_Color;

	/**
	 * Base color: entry 0 of both lists, the starting color of both axes in calculateImage, and
	 * the stop appended when looping.
	 */
	private Color		 	m_Color00;
	/**
	 * Horizontal stops; entry 0 is the base color and entry i for i >= 1 belongs to child i - 1 of
	 * jPanel_ColorLabels_Horizontal, so add and remove keep this list one longer than that panel's
	 * child count.
	 */
	private ArrayList <Color>	m_Colors_Horizontal;
	/**
	 * Vertical stops, kept in step with the children of jPanel_ColorLabels_Vertical by the same
	 * rule as the horizontal list.
	 */
	private ArrayList <Color>	m_Colors_Vertical;
	/**
	 * When true, neighbouring stops blend linearly; when false, each stop is drawn as a solid
	 * band.
	 */
	private boolean			m_Fade;
	/**
	 * Only has an effect together with m_Fade: it appends the base color to each axis with more
	 * than one stop, so the gradient ends where it began.
	 */
	private boolean			m_FadeLoop;
	
	//javax.swing data members
	private JButton jButton_AddColorLabel_Horizontal;
	private JButton jButton_AddColorLabel_Vertical;
	private JButton jButton_RemoveColorLabel_Horizontal;
	private JButton jButton_RemoveColorLabel_Vertical;
	private JCheckBox jCheckBox_Fade;
	private JCheckBox jCheckBox_Loop;
	private JLabel jLabel_Color00;
	private JLabel jLabel_Header;
	private JLabel jLabel_image;
	private JPanel jPanel_ColorLabels_Horizontal;
	private JPanel jPanel_ColorLabels_Vertical;
	private JPanel jPanel_Colors_Horizontal;
	private JPanel jPanel_Colors_Vertical;
	private JPanel jPanel_Content;
	private JPanel jPanel_header;
	private JScrollPane jScrollPane_Image;

	/**
	 * Empty: no cleanup is done when the creator closes.
	 */
	@Override public void close() {}
		
	/** Create the panel */
	public JPanel_ImageCreator_Rainbow()
	{
		// Order matters: initMembers builds the base color and the click listener, initComponents
		// creates the widgets, initComponentsFurther attaches the first two to jLabel_Color00, and
		// refreshGUI copies the flags into the check boxes that now exist.
		initMembers();
		initComponents();
		initComponentsFurther();
		refreshGUI();

		
		//subscribe to events from Language Class
        LiveLanguage.addLanguageListener(this, null);
	}
	
	/**
	 * Default state is fade on, loop off, an opaque red base, and each list holding only that base
	 * color.
	 */
	private void initMembers()
	{
                m_Fade = true;
                m_FadeLoop = false;
                m_Color00 = new Color(255, 0, 0, 255);
		m_Colors_Horizontal = new ArrayList();
		m_Colors_Vertical = new ArrayList();
                // Both lists start with the same Color instance at index 0.
                m_Colors_Horizontal.add(m_Color00);
                m_Colors_Vertical.add(m_Color00);
                
                // The listener reads the swatch arrays through fields at click time, so it can be
                // built before the label panels exist.
                m_MouseAdapter_Color = new MouseAdapter()
                {
                        @Override
                        public void mouseClicked(MouseEvent evt)
                        {
                                // The cast below needs a JLabel source; any other source is
                                // ignored.
                                if (!(evt.getSource() instanceof JLabel)) return;
                                
                                JLabel o_JLabel = (JLabel)evt.getSource();
								// Tab names passed to JColorChooserOnTop, together with the
								// label's current background as the starting color.
								ArrayList<String> o_ColorTabsToShow = new ArrayList();
								o_ColorTabsToShow.add("Swatches");
								o_ColorTabsToShow.add("RGB");
				
                                Color o_Color = JColorChooserOnTop.showDialog(o_JLabel, "Choose color", o_JLabel.getBackground(), o_ColorTabsToShow, "RGB");
								
                                
                                
                                // A null result leaves the swatch and both lists unchanged.
                                if (o_Color == null) return;
                                
                                o_JLabel.setBackground(o_Color);

                                // Repainting the panel shows the swatch's new background at once,
                                // before the image is recalculated.
                                repaint();
                                
                                //if color zero
                                if (o_JLabel == jLabel_Color00)
                                {
                                        // The base swatch owns entry 0 of both axes; each
                                        // changeColor call with index 0 also sets m_Color00, so
                                        // the image is recalculated twice here.
                                        changeColor (true, 0, o_Color);
                                        changeColor (false, 0, o_Color);
                                        return;
                                }
                                
                                //if horizontal
                                for (int intLabel = 0; intLabel < jPanel_ColorLabels_Horizontal.getComponentCount(); intLabel++)
                                {
                                        // Child i of the panel maps to list index i + 1, because
                                        // entry 0 is the base color shown by jLabel_Color00; for
                                        // example, the first added horizontal swatch edits
                                        // m_Colors_Horizontal entry 1. The cast relies on the
                                        // panel holding only the JLabels that addColor_Horizontal
                                        // adds.
                                        JLabel o_JLabelExists = (JLabel)jPanel_ColorLabels_Horizontal.getComponent(intLabel);
                                        if (o_JLabelExists == o_JLabel)
                                        {
                                                changeColor (true, intLabel + 1, o_Color);
                                                return;
                                        }
                                }

                                //if vertical
                                for (int intLabel = 0; intLabel < jPanel_ColorLabels_Vertical.getComponentCount(); intLabel++)
                                {
                                        // Same mapping for the vertical column: child i edits
                                        // m_Colors_Vertical entry i + 1.
                                        JLabel o_JLabelExists = (JLabel)jPanel_ColorLabels_Vertical.getComponent(intLabel);
                                        if (o_JLabelExists == o_JLabel)
                                        {
                                                changeColor (false, intLabel + 1, o_Color);
                                                return;
                                        }
                                }
                        }
                };
	}
	
	/**
	 * Finishes the base swatch that initComponents created: shared border, base color as
	 * background, click listener, and the popup menu from PopUpToolTip.getSelfReference on the
	 * controls.
	 */
	private void initComponentsFurther()
	{
                //set default color of label
                jLabel_Color00.setText("");
                jLabel_Color00.setBorder(s_LabelBorder);
		jLabel_Color00.setBackground(m_Color00);
		jLabel_Color00.addMouseListener(m_MouseAdapter_Color);
                
                // The same popup menu instance is attached to each control.
                jCheckBox_Fade.setComponentPopupMenu(PopUpToolTip.getSelfReference());
                jCheckBox_Loop.setComponentPopupMenu(PopUpToolTip.getSelfReference());
                jLabel_Color00.setComponentPopupMenu(PopUpToolTip.getSelfReference());
                jButton_AddColorLabel_Horizontal.setComponentPopupMenu(PopUpToolTip.getSelfReference());
                jButton_AddColorLabel_Vertical.setComponentPopupMenu(PopUpToolTip.getSelfReference());
                jButton_RemoveColorLabel_Horizontal.setComponentPopupMenu(PopUpToolTip.getSelfReference());
                jButton_RemoveColorLabel_Vertical.setComponentPopupMenu(PopUpToolTip.getSelfReference());
                
	}
	
	/**
	 * Replaces the image with a new ARGB image of the given size and pins the content panel to
	 * that size, so the scroll pane scrolls instead of squeezing the preview. The BufferedImage
	 * constructor throws IllegalArgumentException for a width or height of zero or less.
	 */
	@Override
	public void setImageSize(int p_Width, int p_Height)
	{		
		Dimension o_Dimension = new Dimension(p_Width, p_Height);
		m_BufferedImage = new BufferedImage(p_Width, p_Height, BufferedImage.TYPE_INT_ARGB);

		jPanel_Content.setMinimumSize(o_Dimension);
		jPanel_Content.setMaximumSize(o_Dimension);
		jPanel_Content.setPreferredSize(o_Dimension);
		
		// First call that can draw anything, since earlier changes found m_BufferedImage null.
		calculateImage();
	}
	
	/**
	 * Returns null until setImageSize has run; the same instance is refilled by later
	 * recalculations until the next setImageSize.
	 */
	@Override
	public BufferedImage getBufferedImage() {return m_BufferedImage;}
	
	//javax.swing methods
	  /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents

        // Builds every widget before any is placed; the listeners registered below call methods
        // that use these fields.
        jScrollPane_Image = new JScrollPane();
        jPanel_Content = new JPanel();
        jLabel_image = new JLabel();
        jLabel_Color00 = new JLabel();
        jPanel_Colors_Horizontal = new JPanel();
        jButton_AddColorLabel_Horizontal = new JButton();
        jButton_RemoveColorLabel_Horizontal = new JButton();
        jPanel_ColorLabels_Horizontal = new JPanel();
        jPanel_Colors_Vertical = new JPanel();
        jButton_AddColorLabel_Vertical = new JButton();
        jButton_RemoveColorLabel_Vertical = new JButton();
        jPanel_ColorLabels_Vertical = new JPanel();
        jPanel_header = new JPanel();
        jLabel_Header = new JLabel();
        jCheckBox_Loop = new JCheckBox();
        jCheckBox_Fade = new JCheckBox();

        // Outer grid: header at (0,0) spanning two columns, base swatch at (0,1), horizontal strip
        // at (1,1), vertical strip at (0,2) and preview scroll pane at (1,2). Only the preview
        // cell takes spare space in both directions.
        setLayout(new GridBagLayout());

        jPanel_Content.setLayout(new GridBagLayout());

        jLabel_image.setToolTipText("");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        jPanel_Content.add(jLabel_image, gridBagConstraints);

        // The content panel, not the image label, is the viewport view, so the fixed size that
        // setImageSize gives it sets the scroll range.
        jScrollPane_Image.setViewportView(jPanel_Content);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        add(jScrollPane_Image, gridBagConstraints);

        jLabel_Color00.setToolTipText("Click to change color");
        jLabel_Color00.setMaximumSize(new Dimension(16, 16));
        jLabel_Color00.setMinimumSize(new Dimension(16, 16));
        jLabel_Color00.setOpaque(true);
        jLabel_Color00.setPreferredSize(new Dimension(16, 16));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        add(jLabel_Color00, gridBagConstraints);

        jPanel_Colors_Horizontal.setLayout(new GridBagLayout());

        jButton_AddColorLabel_Horizontal.setText("+");
        jButton_AddColorLabel_Horizontal.setToolTipText("Add horizontal color ");
        jButton_AddColorLabel_Horizontal.setMargin(new Insets(2, 2, 2, 2));
        jButton_AddColorLabel_Horizontal.setMaximumSize(new Dimension(20, 20));
        jButton_AddColorLabel_Horizontal.setMinimumSize(new Dimension(20, 20));
        jButton_AddColorLabel_Horizontal.setPreferredSize(new Dimension(20, 20));
        jButton_AddColorLabel_Horizontal.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton_AddColorLabel_HorizontalActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        jPanel_Colors_Horizontal.add(jButton_AddColorLabel_Horizontal, gridBagConstraints);

        jButton_RemoveColorLabel_Horizontal.setText("-");
        jButton_RemoveColorLabel_Horizontal.setToolTipText("Remove last horizontal color");
        jButton_RemoveColorLabel_Horizontal.setMargin(new Insets(2, 2, 2, 2));
        jButton_RemoveColorLabel_Horizontal.setMaximumSize(new Dimension(20, 20));
        jButton_RemoveColorLabel_Horizontal.setMinimumSize(new Dimension(20, 20));
        jButton_RemoveColorLabel_Horizontal.setPreferredSize(new Dimension(20, 20));
        jButton_RemoveColorLabel_Horizontal.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton_RemoveColorLabel_HorizontalActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        jPanel_Colors_Horizontal.add(jButton_RemoveColorLabel_Horizontal, gridBagConstraints);

        // Starts empty; added swatches take gridx 0, 1, 2 and so on inside it.
        jPanel_ColorLabels_Horizontal.setMinimumSize(new Dimension(16, 16));
        jPanel_ColorLabels_Horizontal.setPreferredSize(new Dimension(16, 16));
        jPanel_ColorLabels_Horizontal.setLayout(new GridBagLayout());
        // Swatch panel at column 0 stretches across the spare width, with the plus and minus
        // buttons to its right.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        jPanel_Colors_Horizontal.add(jPanel_ColorLabels_Horizontal, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        add(jPanel_Colors_Horizontal, gridBagConstraints);

        jPanel_Colors_Vertical.setLayout(new GridBagLayout());

        jButton_AddColorLabel_Vertical.setText("+");
        jButton_AddColorLabel_Vertical.setToolTipText("Add vertical color");
        jButton_AddColorLabel_Vertical.setMargin(new Insets(2, 2, 2, 2));
        jButton_AddColorLabel_Vertical.setMaximumSize(new Dimension(20, 20));
        jButton_AddColorLabel_Vertical.setMinimumSize(new Dimension(20, 20));
        jButton_AddColorLabel_Vertical.setPreferredSize(new Dimension(20, 20));
        jButton_AddColorLabel_Vertical.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton_AddColorLabel_VerticalActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        jPanel_Colors_Vertical.add(jButton_AddColorLabel_Vertical, gridBagConstraints);

        jButton_RemoveColorLabel_Vertical.setText("-");
        jButton_RemoveColorLabel_Vertical.setToolTipText("Remove last vertical color");
        jButton_RemoveColorLabel_Vertical.setMargin(new Insets(2, 2, 2, 2));
        jButton_RemoveColorLabel_Vertical.setMaximumSize(new Dimension(20, 20));
        jButton_RemoveColorLabel_Vertical.setMinimumSize(new Dimension(20, 20));
        jButton_RemoveColorLabel_Vertical.setPreferredSize(new Dimension(20, 20));
        jButton_RemoveColorLabel_Vertical.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton_RemoveColorLabel_VerticalActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        jPanel_Colors_Vertical.add(jButton_RemoveColorLabel_Vertical, gridBagConstraints);

        jPanel_ColorLabels_Vertical.setMinimumSize(new Dimension(16, 16));
        jPanel_ColorLabels_Vertical.setPreferredSize(new Dimension(16, 16));
        jPanel_ColorLabels_Vertical.setLayout(new GridBagLayout());
        // Vertical strip mirrors the horizontal one: swatch panel at row 0 stretches over the
        // spare height, with the buttons below it.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.weighty = 1.0;
        jPanel_Colors_Vertical.add(jPanel_ColorLabels_Vertical, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.weighty = 1.0;
        add(jPanel_Colors_Vertical, gridBagConstraints);

        jPanel_header.setLayout(new GridBagLayout());

        // Style value 1 is Font.BOLD.
        jLabel_Header.setFont(new Font("Tahoma", 1, 11));
        jLabel_Header.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel_Header.setText("Rainbow");
        jLabel_Header.setToolTipText("");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        jPanel_header.add(jLabel_Header, gridBagConstraints);

        jCheckBox_Loop.setText("Loop");
        jCheckBox_Loop.setToolTipText("Finish with the first color");
        jCheckBox_Loop.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jCheckBox_LoopActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        jPanel_header.add(jCheckBox_Loop, gridBagConstraints);

        jCheckBox_Fade.setText("Fade");
        jCheckBox_Fade.setToolTipText("Fade the colors into one another");
        jCheckBox_Fade.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jCheckBox_FadeActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        jPanel_header.add(jCheckBox_Fade, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        add(jPanel_header, gridBagConstraints);

    }//GEN-END:initComponents

    /**
     * The plus button passes null, which addColor_Horizontal turns into an opaque white stop.
     */
    private void jButton_AddColorLabel_HorizontalActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton_AddColorLabel_HorizontalActionPerformed
        addColor_Horizontal(null);
    }//GEN-LAST:event_jButton_AddColorLabel_HorizontalActionPerformed

    private void jButton_RemoveColorLabel_HorizontalActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton_RemoveColorLabel_HorizontalActionPerformed
        removeColor_Horizontal();
    }//GEN-LAST:event_jButton_RemoveColorLabel_HorizontalActionPerformed

    private void jButton_AddColorLabel_VerticalActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton_AddColorLabel_VerticalActionPerformed
        addColor_Vertical(null);
    }//GEN-LAST:event_jButton_AddColorLabel_VerticalActionPerformed

    private void jButton_RemoveColorLabel_VerticalActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton_RemoveColorLabel_VerticalActionPerformed
        removeColor_Vertical();
    }//GEN-LAST:event_jButton_RemoveColorLabel_VerticalActionPerformed

    /**
     * setLoop only redraws when the value changed; refreshGUI then syncs both check boxes with the
     * fields.
     */
    private void jCheckBox_LoopActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jCheckBox_LoopActionPerformed
        setLoop(jCheckBox_Loop.isSelected());
                refreshGUI();
    }//GEN-LAST:event_jCheckBox_LoopActionPerformed

    /**
     * Turning fade off also disables the Loop box through refreshGUI, though the loop flag keeps
     * its value.
     */
    private void jCheckBox_FadeActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jCheckBox_FadeActionPerformed
        setFade(jCheckBox_Fade.isSelected());
                refreshGUI();
    }//GEN-LAST:event_jCheckBox_FadeActionPerformed


    /**
     * Returns early when nothing changes, to skip a full per-pixel redraw.
     */
    public void setFade(boolean p_Fade)
    {
        if (m_Fade == p_Fade) return;
        m_Fade = p_Fade;
        calculateImage();
    }
    /**
     * Stored even while fade is off; it only changes the image once fade is on again.
     */
    public void setLoop(boolean p_Loop)
    {
        if (m_FadeLoop == p_Loop) return;
        m_FadeLoop = p_Loop;
        calculateImage();
    }
    /**
     * Appends one stop and its swatch on the horizontal axis; a null color becomes opaque white.
     */
    public void addColor_Horizontal (Color p_Color)
    {
        //use default color if necessary
        if (p_Color == null) p_Color = new Color(255, 255, 255, 255);
        
        //create new label
        JLabel o_JLabel = new JLabel();
        // New swatches get the same border, size, listener, tooltip and popup menu as the base
        // swatch, so clicks on them resolve through m_MouseAdapter_Color.
        o_JLabel.setText("");
        o_JLabel.setBorder(s_LabelBorder);
        o_JLabel.setOpaque(true);
        o_JLabel.setBackground(p_Color);
        Dimension o_Dimension = new Dimension(16, 16);
        o_JLabel.setMaximumSize(o_Dimension);
        o_JLabel.setMinimumSize(o_Dimension);
        o_JLabel.setPreferredSize(o_Dimension);
        o_JLabel.addMouseListener(m_MouseAdapter_Color);
        o_JLabel.setToolTipText("Click to change color");
        o_JLabel.setComponentPopupMenu(PopUpToolTip.getSelfReference());
        
        GridBagConstraints o_GridBagConstraints = new GridBagConstraints();
        // Read before the color is appended, so the column equals the label's position among the
        // panel's children; with only the base color the size is 1 and the first swatch lands at
        // gridx 0.
        o_GridBagConstraints.gridx = m_Colors_Horizontal.size()-1;
        o_GridBagConstraints.gridy = 0;
        o_GridBagConstraints.weightx = 1;
        o_GridBagConstraints.anchor = GridBagConstraints.CENTER;
        
        // Appending to the end of the child list keeps child order equal to list order, which the
        // click listener and removeColor_Horizontal rely on.
        jPanel_ColorLabels_Horizontal.add(o_JLabel, o_GridBagConstraints);
        o_JLabel.setVisible(true);
        
        //refresh labels
        jPanel_ColorLabels_Horizontal.revalidate();
        // revalidate lays out the new swatch and repaint draws it.
        jPanel_ColorLabels_Horizontal.repaint();
                        
        //add color
        m_Colors_Horizontal.add(p_Color);
        // The color is appended after the label so the list and the panel stay in step;
        // calculateImage then redraws with the extra stop.
        calculateImage();
    }
    /**
     * Vertical counterpart of addColor_Horizontal; the new swatch is placed by row instead of
     * column.
     */
    public void addColor_Vertical (Color p_Color)
    {
        //use default color if necessary
        if (p_Color == null) p_Color = new Color(255, 255, 255, 255);

        //create new label
        JLabel o_JLabel = new JLabel();
        o_JLabel.setText("");
        o_JLabel.setBorder(s_LabelBorder);
        o_JLabel.setOpaque(true);
        o_JLabel.setBackground(p_Color);
        Dimension o_Dimension = new Dimension(16, 16);
        o_JLabel.setMaximumSize(o_Dimension);
        o_JLabel.setMinimumSize(o_Dimension);
        o_JLabel.setPreferredSize(o_Dimension);
        o_JLabel.addMouseListener(m_MouseAdapter_Color);
        o_JLabel.setToolTipText("Click to change color");
        o_JLabel.setComponentPopupMenu(PopUpToolTip.getSelfReference());
        
                
        GridBagConstraints o_GridBagConstraints = new GridBagConstraints();
        // Row is taken before the append, like the horizontal column: the first added vertical
        // swatch goes to gridy 0.
        o_GridBagConstraints.gridy = m_Colors_Vertical.size()-1;
        o_GridBagConstraints.gridx = 0;
        o_GridBagConstraints.weighty = 1;
        o_GridBagConstraints.anchor = GridBagConstraints.CENTER;
        
        jPanel_ColorLabels_Vertical.add(o_JLabel, o_GridBagConstraints);
        o_JLabel.setVisible(true);
        
        //refresh labels
        jPanel_ColorLabels_Vertical.revalidate();
        jPanel_ColorLabels_Vertical.repaint();

        //add color
        m_Colors_Vertical.add(p_Color);
        // Redraw with the new vertical stop.
        calculateImage();
    }

    /**
     * Drops the last horizontal stop and its swatch; the base entry at index 0 is never removed,
     * so with only it left the call does nothing and skips the redraw.
     */
    public void removeColor_Horizontal ()
    {
        //keep the base color, only added colors can be removed
        if (m_Colors_Horizontal.size() <= 1) return;
                
        //remove last color
        m_Colors_Horizontal.remove(m_Colors_Horizontal.size()-1);

        //remove last label
        if (jPanel_ColorLabels_Horizontal.getComponentCount() > 0)
        {
                // The last child is the newest swatch, matching the list entry just removed.
                JLabel o_JLabel = (JLabel)jPanel_ColorLabels_Horizontal.getComponent(jPanel_ColorLabels_Horizontal.getComponentCount()-1);
                if (o_JLabel != null)
                {
                        o_JLabel.setVisible(false);
                        o_JLabel.setComponentPopupMenu(null);
                        // Hidden and stripped of its popup menu before removal, so the dropped
                        // label no longer shows or uses that menu.
                        jPanel_ColorLabels_Horizontal.remove(o_JLabel);
                }
        }
        
        //refresh image
        jPanel_ColorLabels_Horizontal.revalidate();
        jPanel_ColorLabels_Horizontal.repaint();
        // Redraw without the dropped stop.
        calculateImage();        
    }
    /**
     * Vertical counterpart of removeColor_Horizontal, with the same guard that keeps the base
     * entry.
     */
    public void removeColor_Vertical ()
    {
        //keep the base color, only added colors can be removed
        if (m_Colors_Vertical.size() <= 1) return;
                
        //remove last color
        m_Colors_Vertical.remove(m_Colors_Vertical.size()-1);
        
        //remove last label
        if (jPanel_ColorLabels_Vertical.getComponentCount() > 0)
        {
                // The last child pairs with the list entry just removed.
                JLabel o_JLabel = (JLabel)jPanel_ColorLabels_Vertical.getComponent(jPanel_ColorLabels_Vertical.getComponentCount()-1);
                if (o_JLabel != null)
                {
                        o_JLabel.setVisible(false);
                        o_JLabel.setComponentPopupMenu(null);
                        jPanel_ColorLabels_Vertical.remove(o_JLabel);
                }
        }
        
        //refresh image
        jPanel_ColorLabels_Vertical.revalidate();
        jPanel_ColorLabels_Vertical.repaint();
        // Redraw without the dropped vertical stop.
        calculateImage();
    }
    
    //p_Horizontal == false ==> vertical
    public void changeColor (boolean p_Horizontal, int p_Index, Color p_Color)
    {
            // Null colors and negative indexes are ignored without a redraw.
            if (p_Color == null) return;
            if (p_Index < 0) return;
            // Index 0 also replaces m_Color00, the start color both axes use in calculateImage, so
            // a caller changing the base should update both axes, as the swatch listener does.
            if (p_Index == 0) m_Color00 = p_Color;

            if(p_Horizontal)
            {
                    // Indexes past the end are ignored; index 0 always passes because the list
                    // keeps its base entry.
                    if (p_Index >= m_Colors_Horizontal.size()) return;
                    m_Colors_Horizontal.set(p_Index, p_Color);
            }
            else
            {
                    if (p_Index >= m_Colors_Vertical.size()) return;
                    m_Colors_Vertical.set(p_Index, p_Color);
            }

            // Redraw after the stop was set.
            calculateImage();
    }
    
    
    /**
     * Gives each pixel a blend of a vertical color for its row and a horizontal color for its
     * column. Each axis is split into segments of equal fade distance, walked with a current and a
     * next stop, and mixed by position inside the segment; a weighting step then combines the two
     * axis colors into the pixel.
     */
    private void calculateImage()
    {

        // No image exists before setImageSize, so there is nothing to fill.
        if (m_BufferedImage == null) return;

        //create copy of arraylists to modify it and use the copies instead of the original colors
        ArrayList<Color> o_Colors_Horizontal = new ArrayList();
        // Copies let the loop stop be appended without changing the stored lists or their pairing
        // with the swatches.
        o_Colors_Horizontal.addAll(m_Colors_Horizontal);
        ArrayList<Color> o_Colors_Vertical = new ArrayList();
        o_Colors_Vertical.addAll(m_Colors_Vertical);

        //add final color if fade and loop
        if (m_Fade && m_FadeLoop)
        {
            // A single-stop axis gets no loop stop, so it stays one uniform color.
            if (o_Colors_Horizontal.size() > 1) o_Colors_Horizontal.add(m_Color00);
            if (o_Colors_Vertical.size() > 1) o_Colors_Vertical.add(m_Color00);
        }

        // Counts include the loop stop when one was added.
        int intColorCount_Horizontal = o_Colors_Horizontal.size();
        int intColorCount_Vertical = o_Colors_Vertical.size();

        //set fade distance (horizontal)
        double doubleFadeDistance_Horizontal;
        if (intColorCount_Horizontal > 1)
        {
            // With fade, n stops span n - 1 segments: width 100 and 3 stops give 50, so stop 0
            // fades into stop 1 over x 0 to 49 and stop 1 into stop 2 over 50 to 99. Without fade
            // each stop gets its own band: width 90 and 3 stops give 30-pixel bands.
            if (m_Fade) doubleFadeDistance_Horizontal = (double)m_BufferedImage.getWidth () / (double)(intColorCount_Horizontal - 1);
            else doubleFadeDistance_Horizontal = (double)m_BufferedImage.getWidth () / (double)(intColorCount_Horizontal);
        }
        else doubleFadeDistance_Horizontal = m_BufferedImage.getWidth ();

        //set fade distance (vertical)
        double doubleFadeDistance_Vertical;
        // A single stop gets the full height as distance, so the loop below never reaches a step.
        if (intColorCount_Vertical > 1)
        {
            // Same split as the horizontal axis, over the height.
            if (m_Fade) doubleFadeDistance_Vertical = (double)m_BufferedImage.getHeight () / (double)(intColorCount_Vertical - 1);
            else doubleFadeDistance_Vertical = (double)m_BufferedImage.getHeight () / (double)(intColorCount_Vertical);
        }
        else doubleFadeDistance_Vertical = m_BufferedImage.getHeight ();

        //set iteration variables
        int intColorIndex_Vertical = 1;
        // The walk starts with the base color as current and stop 1 as next; with one stop both
        // are the base color and every row gets the same color.
        Color o_Color_Vertical = m_Color00;
        Color o_Color_Next_Vertical = m_Color00;
        if (o_Colors_Vertical.size() > 1) o_Color_Next_Vertical = o_Colors_Vertical.get(1);
        int intY_Old = 0;
        // Outer loop over rows; the vertical color depends only on the row, so it is computed once
        // per row.
        for (int intY = 0; intY < m_BufferedImage.getHeight(); intY++)
        {
            //fade y
            if ((double)(intY - intY_Old) >= doubleFadeDistance_Vertical)
            {
                // Steps to the next segment once the distance is reached. Distances are doubles,
                // so steps land on the next whole pixel: height 100 with 3 stops and no fade gives
                // 33.33, steps at rows 34 and 68, and a last band of 32 rows.
                intY_Old = intY;
                intColorIndex_Vertical++;
                // Without fade the next color becomes current here, which is what colors the last
                // band once the index has passed the end of the list and the branch below no
                // longer runs.
                if (!m_Fade) o_Color_Vertical = o_Color_Next_Vertical;
                // While stops remain, the old next becomes current and the following stop becomes
                // next.
                if (intColorIndex_Vertical < o_Colors_Vertical.size())
                {
                    o_Color_Vertical = o_Color_Next_Vertical;
                    o_Color_Next_Vertical = o_Colors_Vertical.get(intColorIndex_Vertical);
                }
            }

            //fade factor
            double doubleFadeFactor_Vertical;
            // The factor is the current color's weight: 1 at the start of a segment and falling
            // toward 0 at its end, so 25 rows into a 50-row segment gives 0.5, an even mix.
            // Without fade it is 1 and only the current color counts.
            if (m_Fade) doubleFadeFactor_Vertical = 1.0 - (((double)(intY - intY_Old)) / doubleFadeDistance_Vertical);
            else doubleFadeFactor_Vertical = 1.0;

            // Adding 0.5 before the int cast rounds to nearest: 255 * 0.5 + 0 * 0.5 + 0.5 is 128.
            int intRed_Vertical = (int)((double)o_Color_Vertical.getRed() * doubleFadeFactor_Vertical + (double)o_Color_Next_Vertical.getRed() * (1.0-doubleFadeFactor_Vertical) + 0.5);
            int intGreen_Vertical = (int)((double)o_Color_Vertical.getGreen() * doubleFadeFactor_Vertical + (double)o_Color_Next_Vertical.getGreen() * (1.0-doubleFadeFactor_Vertical) + 0.5);
            int intBlue_Vertical = (int)((double)o_Color_Vertical.getBlue() * doubleFadeFactor_Vertical + (double)o_Color_Next_Vertical.getBlue() * (1.0-doubleFadeFactor_Vertical) + 0.5);
            int intAlpha_Vertical = (int)((double)o_Color_Vertical.getAlpha() * doubleFadeFactor_Vertical + (double)o_Color_Next_Vertical.getAlpha() * (1.0-doubleFadeFactor_Vertical) + 0.5);

            // The horizontal walk restarts from the left edge on every row, because the row loop
            // runs all columns again.
            Color o_Color_Horizontal = m_Color00;
            Color o_Color_Next_Horizontal = m_Color00;
            // Same start rule as the vertical axis: stop 1 is next when it exists, otherwise the
            // base color.
            if (o_Colors_Horizontal.size() > 1) o_Color_Next_Horizontal = o_Colors_Horizontal.get(1);
            int intColorIndex_Horizontal = 1;
            int intX_Old = 0;
            // Inner loop over columns; the vertical components computed above are reused for each
            // pixel of the row.
            for (int intX = 0; intX < m_BufferedImage.getWidth(); intX++)
            {
                //fade x
                if ((double)(intX - intX_Old) >= doubleFadeDistance_Horizontal)
                {
                    // Same stepping rule as the rows, applied to columns.
                    intX_Old = intX;
                    intColorIndex_Horizontal++;
                    // As with rows, this moves to the last band once the index passes the end of
                    // the list in no-fade mode.
                    if (!m_Fade) o_Color_Horizontal = o_Color_Next_Horizontal;
                    if (intColorIndex_Horizontal < o_Colors_Horizontal.size())
                    {
                        o_Color_Horizontal = o_Color_Next_Horizontal;
                        o_Color_Next_Horizontal = o_Colors_Horizontal.get(intColorIndex_Horizontal);
                    }
                }

                //fade factor
                double doubleFadeFactor_Horizontal;
                // Horizontal weight of the current stop, computed like the vertical one.
                if (m_Fade) doubleFadeFactor_Horizontal = 1.0 - (((double)(intX - intX_Old)) / doubleFadeDistance_Horizontal);
                else doubleFadeFactor_Horizontal = 1.0;

                // Rounded horizontal components, mixed the same way as the vertical ones.
                int intRed_Horizontal = (int)((double)o_Color_Horizontal.getRed() * doubleFadeFactor_Horizontal + (double)o_Color_Next_Horizontal.getRed() * (1.0-doubleFadeFactor_Horizontal) + 0.5);
                int intGreen_Horizontal = (int)((double)o_Color_Horizontal.getGreen() * doubleFadeFactor_Horizontal + (double)o_Color_Next_Horizontal.getGreen() * (1.0-doubleFadeFactor_Horizontal) + 0.5);
                int intBlue_Horizontal = (int)((double)o_Color_Horizontal.getBlue() * doubleFadeFactor_Horizontal + (double)o_Color_Next_Horizontal.getBlue() * (1.0-doubleFadeFactor_Horizontal) + 0.5);
                int intAlpha_Horizontal = (int)((double)o_Color_Horizontal.getAlpha() * doubleFadeFactor_Horizontal + (double)o_Color_Next_Horizontal.getAlpha() * (1.0-doubleFadeFactor_Horizontal) + 0.5);

                //weight horizontal and vertical color

                if (o_Colors_Horizontal.size() <= 1 && o_Colors_Vertical.size() <= 1)
                {
                    // The two fade factors are reused from here as axis weights. If neither axis
                    // has more than one stop, only the vertical color is used, which then is the
                    // base color everywhere.
                    doubleFadeFactor_Vertical = 1.0;
                    doubleFadeFactor_Horizontal = 0.0;
                }
                else if (o_Colors_Horizontal.size() <= 1)
                {
                    // Only the vertical axis varies, so the flat horizontal color gets no weight.
                    doubleFadeFactor_Vertical = 1.0;
                    doubleFadeFactor_Horizontal = 0.0;
                }
                else if (o_Colors_Vertical.size() <= 1)
                {
                    // Only the horizontal axis varies, so the flat vertical color gets no weight.
                    doubleFadeFactor_Horizontal = 1.0;
                    doubleFadeFactor_Vertical = 0.0;
                }
                else if (m_Fade)
                {
                    // With fade on both axes, the two gradients are averaged evenly.
                    doubleFadeFactor_Horizontal = 0.5;
                    doubleFadeFactor_Vertical = 0.5;
                }
                else if (intColorIndex_Vertical == 1)
                {
                    // Without fade, the first row band shows the horizontal bands alone and the
                    // first column band shows the vertical bands alone; other cells average the
                    // two. With horizontal red, blue and vertical red, green, the top is red then
                    // blue, bottom left green, and bottom right (0, 128, 128) from blue and green.
                    doubleFadeFactor_Horizontal = 1.0;
                    doubleFadeFactor_Vertical = 0.0;
                }
                else if (intColorIndex_Horizontal == 1)
                {
                    // Below the first row band, the first column band shows the vertical color
                    // alone.
                    doubleFadeFactor_Horizontal = 0.0;
                    doubleFadeFactor_Vertical = 1.0;
                }
                else
                {
                    // Every other cell mixes its row band and column band evenly.
                    doubleFadeFactor_Horizontal = 0.5;
                    doubleFadeFactor_Vertical = 0.5;
                }

                // Weighted sum of the two axis colors, rounded the same way as before.
                int intRed = (int)(intRed_Vertical * doubleFadeFactor_Vertical + intRed_Horizontal * doubleFadeFactor_Horizontal + 0.5);
                int intGreen = (int)(intGreen_Vertical * doubleFadeFactor_Vertical + intGreen_Horizontal * doubleFadeFactor_Horizontal + 0.5);
                int intBlue = (int)(intBlue_Vertical * doubleFadeFactor_Vertical + intBlue_Horizontal * doubleFadeFactor_Horizontal + 0.5);
                int intAlpha = (int)(intAlpha_Vertical * doubleFadeFactor_Vertical + intAlpha_Horizontal * doubleFadeFactor_Horizontal + 0.5);

                // Caps keep the Color constructor, which throws IllegalArgumentException for
                // components above 255, within range.
                if (intRed > 255) intRed = 255;
                if (intGreen > 255) intGreen = 255;
                if (intBlue > 255) intBlue = 255;
                if (intAlpha > 255) intAlpha = 255;

                // Alpha is blended like the color channels, so stops with transparency give partly
                // transparent pixels.
                Color o_Color_New = new Color(intRed, intGreen, intBlue, intAlpha);
                // setRGB takes the packed ARGB value, matching the TYPE_INT_ARGB image.
                m_BufferedImage.setRGB(intX, intY, o_Color_New.getRGB());
            }
        }

        //refresh preview image
        jLabel_image.setIcon(new ImageIcon(m_BufferedImage));

        //show up in ui
        jLabel_image.revalidate();
        // revalidate lets the label resize to a new image size, and repaint shows the refreshed
        // pixels.
        jLabel_image.repaint();
    } 
    
    
    /**
     * Pushes m_Fade and m_FadeLoop into the check boxes and enables Loop only while fade is on,
     * since calculateImage only reads the loop flag when fade is set.
     */
    public void refreshGUI()
    {
        // setSelected changes the box state directly from the fields.
        jCheckBox_Fade.setSelected(m_Fade);
        jCheckBox_Loop.setSelected(m_FadeLoop);
        
        //enable or disable jCheckBox_Loop
        if (m_Fade) jCheckBox_Loop.setEnabled(true);
        else jCheckBox_Loop.setEnabled(false);
    }
}
