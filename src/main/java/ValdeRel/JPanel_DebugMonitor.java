/*
 * Shows a device's text output, lets the user toggle two debug flags on the device, sends typed
 * messages to it, and searches the displayed text. setRXTX_Device moves this panel's
 * property-change subscription from the old device to the new one. Each change event from the
 * current device copies the device's two debug flags into the checkboxes, while user clicks on
 * those checkboxes send "debugparse" or "debugruntime" commands with "true" or "false". addMessage
 * appends text and scrolls to the bottom, and findText highlights every case-insensitive,
 * non-overlapping match. Each handler that talks to the device does nothing while no device is
 * set.
 */
package ValdeRel;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Highlighter;

public class JPanel_DebugMonitor extends JPanel implements PropertyChangeListener
{
    //<editor-fold defaultstate="collapsed" desc="Members">
    public static Color s_HighlightColor = new Color(0,0,180);
    /**
     * Device whose events drive the checkbox state and which receives commands and messages; null
     * means detached, and the handlers then ignore input.
     */
    private RXTX_Device m_RXTX_Device;
    /**
     * Built once from s_HighlightColor and reused for every match that findText marks.
     */
    private Highlighter.HighlightPainter m_HighlightPainter;
    //</editor-fold>
    
    public JPanel_DebugMonitor()
    {
        // initComponentsFurther uses the controls created by initComponents, so it must run after
        // it; initMembers prepares the painter before any search can happen.
        initMembers();
        initComponents();
        initComponentsFurther();
        LanguageTools.LiveLanguagePackage.LiveLanguage.addLanguageListener(this, null);
    }

    private void initMembers()
    {
        m_RXTX_Device = null;
        m_HighlightPainter = new DefaultHighlighter.DefaultHighlightPainter(s_HighlightColor);
    }
    
    private void initComponentsFurther()
    {
        // Each of the seven interactive controls gets the popup returned by getSelfReference as
        // its context menu.
        jButton_Clear.setComponentPopupMenu(SwingToolTipPackage.PopUpToolTip.getSelfReference());
        jCheckBox_DebugParse.setComponentPopupMenu(SwingToolTipPackage.PopUpToolTip.getSelfReference());
        jCheckBox_DebugRuntime.setComponentPopupMenu(SwingToolTipPackage.PopUpToolTip.getSelfReference());
        jTextField_Search.setComponentPopupMenu(SwingToolTipPackage.PopUpToolTip.getSelfReference());
        jButton_Search.setComponentPopupMenu(SwingToolTipPackage.PopUpToolTip.getSelfReference());
        jTextField_Message.setComponentPopupMenu(SwingToolTipPackage.PopUpToolTip.getSelfReference());
        jButton_SendMessage.setComponentPopupMenu(SwingToolTipPackage.PopUpToolTip.getSelfReference());
    }
    
    /**
     * Unsubscribing first stops the old device from refreshing this panel. The checkboxes are not
     * refreshed here; they change only when the new device fires a property change.
     */
    public void setRXTX_Device(RXTX_Device p_RXTX_Device)
    {
        if ( m_RXTX_Device != null )
            m_RXTX_Device.removePropertyChangeListener(this);
        
        m_RXTX_Device = p_RXTX_Device;
        if ( m_RXTX_Device != null )
            m_RXTX_Device.addPropertyChangeListener(this);
    }
    
    /**
     * Lays out a top row with the settings strip in column 0 and the message strip next to it.
     * Below them sits the output pane, which spans both columns.
     */
    private void initComponents()
    {
        jPanel_Settings = new javax.swing.JPanel();
        jLabel_DebugHeader = new javax.swing.JLabel();
        jCheckBox_DebugParse = new javax.swing.JCheckBox();
        jCheckBox_DebugRuntime = new javax.swing.JCheckBox();
        jButton_Clear = new javax.swing.JButton();
        jButton_Search = new javax.swing.JButton();
        jTextField_Search = new javax.swing.JTextField();
        jPanel_Message = new javax.swing.JPanel();
        jTextField_Message = new javax.swing.JTextField();
        jButton_SendMessage = new javax.swing.JButton();
        jLabel_MessageHeader = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        jTextPane1 = new javax.swing.JTextPane();

        setLayout(new java.awt.GridBagLayout());

        jPanel_Settings.setLayout(new java.awt.GridBagLayout());

        jLabel_DebugHeader.setText("Debug");
        jLabel_DebugHeader.setToolTipText("");
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        jPanel_Settings.add(jLabel_DebugHeader, gridBagConstraints);

        jCheckBox_DebugParse.setText("Parsing");
        jCheckBox_DebugParse.setToolTipText("Enable/disable degug outputs for parsing script");
        jCheckBox_DebugParse.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBox_DebugParseActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        jPanel_Settings.add(jCheckBox_DebugParse, gridBagConstraints);

        jCheckBox_DebugRuntime.setText("Runtime");
        jCheckBox_DebugRuntime.setToolTipText("Enable/disable degug outputs for runtime events");
        jCheckBox_DebugRuntime.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBox_DebugRuntimeActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        jPanel_Settings.add(jCheckBox_DebugRuntime, gridBagConstraints);

        jButton_Clear.setText("Clear");
        jButton_Clear.setToolTipText("Clear the debug informations");
        jButton_Clear.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton_ClearActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        // With no gridx or gridy set, the Clear button falls to the right of the Runtime checkbox,
        // in column 3, before the search field in column 4.
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        jPanel_Settings.add(jButton_Clear, gridBagConstraints);

        jButton_Search.setIcon(new javax.swing.ImageIcon(getClass().getResource("/IconsPackage/Search.png")));
        jButton_Search.setToolTipText("Search for the entered term in the output");
        jButton_Search.setContentAreaFilled(false);
        jButton_Search.setMargin(new java.awt.Insets(2, 2, 2, 2));
        // The fixed 32x32 size keeps the icon button from being stretched or squeezed by the
        // layout.
        jButton_Search.setMaximumSize(new java.awt.Dimension(32, 32));
        jButton_Search.setMinimumSize(new java.awt.Dimension(32, 32));
        jButton_Search.setPreferredSize(new java.awt.Dimension(32, 32));
        jButton_Search.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton_SearchActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 0;
        jPanel_Settings.add(jButton_Search, gridBagConstraints);

        jTextField_Search.setToolTipText("Enter a search term");
        jTextField_Search.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                jTextField_SearchKeyPressed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        // Weight 1 gives the search field all the spare width in the settings strip.
        gridBagConstraints.weightx = 1.0;
        jPanel_Settings.add(jTextField_Search, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        add(jPanel_Settings, gridBagConstraints);

        jPanel_Message.setLayout(new java.awt.GridBagLayout());

        jTextField_Message.setToolTipText("Enter message to send");
        jTextField_Message.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                jTextField_MessageKeyPressed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        // The message field takes the spare width between the label in column 0 and the send
        // button in column 2.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        jPanel_Message.add(jTextField_Message, gridBagConstraints);

        jButton_SendMessage.setIcon(new javax.swing.ImageIcon(getClass().getResource("/IconsPackage/Arrow_Right.png")));
        jButton_SendMessage.setToolTipText("send message");
        jButton_SendMessage.setContentAreaFilled(false);
        jButton_SendMessage.setMargin(new java.awt.Insets(2, 2, 2, 2));
        jButton_SendMessage.setMaximumSize(new java.awt.Dimension(32, 32));
        jButton_SendMessage.setMinimumSize(new java.awt.Dimension(32, 32));
        jButton_SendMessage.setPreferredSize(new java.awt.Dimension(32, 32));
        jButton_SendMessage.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/IconsPackage/ButtonPressed.png")));
        jButton_SendMessage.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton_SendMessageActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        jPanel_Message.add(jButton_SendMessage, gridBagConstraints);

        jLabel_MessageHeader.setText("Message");
        jLabel_MessageHeader.setToolTipText("");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        jPanel_Message.add(jLabel_MessageHeader, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        // The left inset of 15 separates the message strip from the settings strip beside it.
        gridBagConstraints.insets = new java.awt.Insets(0, 15, 0, 0);
        add(jPanel_Message, gridBagConstraints);

        // A monospaced font keeps column-aligned device output aligned.
        jTextPane1.setFont(new java.awt.Font("Monospaced", 0, 12));
        jScrollPane1.setViewportView(jTextPane1);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        // Spanning both columns with both weights at 1 gives the output pane all remaining width
        // and height.
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(jScrollPane1, gridBagConstraints);
    }
    
    private void jCheckBox_DebugRuntimeActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jCheckBox_DebugRuntimeActionPerformed
    {//GEN-HEADEREND:event_jCheckBox_DebugRuntimeActionPerformed
        // With no device the checkbox still toggles visually, but nothing is sent; the next device
        // event resets it.
        if ( m_RXTX_Device == null )
            return;
        // The new checkbox state is sent as the text argument, so checking sends "true" and
        // unchecking sends "false".
        if ( jCheckBox_DebugRuntime.isSelected() )
            m_RXTX_Device.sendCommand("debugruntime", "true");
        else
            m_RXTX_Device.sendCommand("debugruntime", "false");
    }//GEN-LAST:event_jCheckBox_DebugRuntimeActionPerformed
    
    private void jCheckBox_DebugParseActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jCheckBox_DebugParseActionPerformed
    {//GEN-HEADEREND:event_jCheckBox_DebugParseActionPerformed
        if ( m_RXTX_Device == null )
            return;
        if ( jCheckBox_DebugParse.isSelected() )
            m_RXTX_Device.sendCommand("debugparse", "true");
        else
            m_RXTX_Device.sendCommand("debugparse", "false");
    }//GEN-LAST:event_jCheckBox_DebugParseActionPerformed
    
    private void jButton_ClearActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButton_ClearActionPerformed
    {//GEN-HEADEREND:event_jButton_ClearActionPerformed
        // Clears only the displayed text; highlights on it go with it, and the device is not told
        // anything.
        jTextPane1.setText("");
    }//GEN-LAST:event_jButton_ClearActionPerformed
    
    private void jButton_SendMessageActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButton_SendMessageActionPerformed
    {//GEN-HEADEREND:event_jButton_SendMessageActionPerformed
        if ( m_RXTX_Device == null )
            return;
        // An empty message is not sent. The field is not cleared after sending, so the same text
        // can be sent again.
        if (jTextField_Message.getText().length() <= 0)
            return;
        m_RXTX_Device.sendMessage(jTextField_Message.getText());
    }//GEN-LAST:event_jButton_SendMessageActionPerformed
    
    private void jButton_SearchActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButton_SearchActionPerformed
    {//GEN-HEADEREND:event_jButton_SearchActionPerformed
        String stringSearch = jTextField_Search.getText();
        findText(stringSearch);
    }//GEN-LAST:event_jButton_SearchActionPerformed
    
    private void jTextField_SearchKeyPressed(java.awt.event.KeyEvent evt)//GEN-FIRST:event_jTextField_SearchKeyPressed
    {//GEN-HEADEREND:event_jTextField_SearchKeyPressed
        // Enter in the search field runs the same search as the search button.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER)
        {
            findText(jTextField_Search.getText());
        }
    }//GEN-LAST:event_jTextField_SearchKeyPressed
    
    private void jTextField_MessageKeyPressed(java.awt.event.KeyEvent evt)//GEN-FIRST:event_jTextField_MessageKeyPressed
    {//GEN-HEADEREND:event_jTextField_MessageKeyPressed
        
        // Enter in the message field repeats the send button's checks and send.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER)
        {
           if ( m_RXTX_Device == null )
                return;
            if (jTextField_Message.getText().length() <= 0)
                return;   
            m_RXTX_Device.sendMessage(jTextField_Message.getText());
        }
    }//GEN-LAST:event_jTextField_MessageKeyPressed
    
    /**
     * Rebuilds the whole text from the old content plus p_Message, so each call costs time in
     * proportion to the total length. No separator is added, so the caller must include line
     * breaks.
     */
    public void addMessage(String p_Message)
    {
        jTextPane1.setText(jTextPane1.getText() + p_Message);
        // Scrolling is queued for later so it runs after the text pane has been laid out for the
        // new text; run right away, getMaximum could still reflect the old, shorter content.
        EventQueue.invokeLater(new Runnable()
        {
            public void run()
            {
                JScrollBar o_JScrollBar_Vertical = jScrollPane1.getVerticalScrollBar();
                o_JScrollBar_Vertical.setValue(o_JScrollBar_Vertical.getMaximum());
            }
        });
    }
    
    /**
     * Clears earlier highlights first, so even an empty term removes old marks. Both term and text
     * are lowercased, so matching ignores case. For example, text "Err err ERR" with term "err"
     * marks 0-3, 4-7 and 8-11, and the caret moves to 0. Matches do not overlap: text "aaa" with
     * term "aa" marks only 0-2. p_SearchText must not be null, because toLowerCase is called on it
     * outside the try.
     */
    public void findText(String p_SearchText)
    {
        int intSearchPos = 0;
        Highlighter o_Highlighter = jTextPane1.getHighlighter( );
        o_Highlighter.removeAllHighlights( );
        String stringSearchText = p_SearchText.toLowerCase();
        // An empty term would match at every position without advancing
        if ( stringSearchText.isEmpty() )
            return;
        // Any exception from reading the document or adding a highlight ends the search silently,
        // and the highlights added before it stay in place.
        try
        {
            String stringText_Document = jTextPane1.getDocument().getText(0,jTextPane1.getDocument().getLength());
            stringText_Document = stringText_Document.toLowerCase();
            intSearchPos = stringText_Document.indexOf(stringSearchText,intSearchPos);
            if ( intSearchPos >= 0 )
            {
                // Moving the caret to the first match scrolls it into view.
                jTextPane1.setCaretPosition(intSearchPos);
                // Search as many times as the search text occurs and mark it with the highlighter
                while( intSearchPos >= 0 )
                {
                    o_Highlighter.addHighlight(intSearchPos,intSearchPos+stringSearchText.length(),m_HighlightPainter);
                    intSearchPos += stringSearchText.length();
                    intSearchPos = stringText_Document.indexOf(stringSearchText,intSearchPos);
                }
            }
        }
        catch(Exception exception)
        {
            int i =0;
        }
    }
    
    /**
     * Copies the field into a local, so both reads below use the same device even if
     * setRXTX_Device replaces it meanwhile. setSelected fires no action event, so syncing the
     * checkboxes does not send commands back to the device.
     */
    private void refreshGUI()
    {
        RXTX_Device o_RXTX_Device = m_RXTX_Device;
        if ( o_RXTX_Device == null )
        {
            jCheckBox_DebugParse.setSelected(false);
            jCheckBox_DebugRuntime.setSelected(false);
            return;
        }
        jCheckBox_DebugParse.setSelected( o_RXTX_Device.getDebugParse() );
        jCheckBox_DebugRuntime.setSelected(o_RXTX_Device.getDebugRuntime() );
    }
    
    //<editor-fold defaultstate="collapsed" desc="PropertyChangeListener">

    @Override
    public void propertyChange(PropertyChangeEvent evt)
    {
        // Events whose source is not the current device are ignored, so only the attached device
        // can change the checkboxes.
        if ( evt.getSource() == m_RXTX_Device )
        {
            refreshGUI();
        }
    }

    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Variables declaration">//GEN-BEGIN:variables
    private javax.swing.JButton jButton_Clear;
    private javax.swing.JButton jButton_Search;
    private javax.swing.JButton jButton_SendMessage;
    private javax.swing.JCheckBox jCheckBox_DebugParse;
    private javax.swing.JCheckBox jCheckBox_DebugRuntime;
    private javax.swing.JLabel jLabel_DebugHeader;
    private javax.swing.JLabel jLabel_MessageHeader;
    private javax.swing.JPanel jPanel_Message;
    private javax.swing.JPanel jPanel_Settings;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTextField jTextField_Message;
    private javax.swing.JTextField jTextField_Search;
    /**
     * Holds all output shown by addMessage and is the text that findText searches and highlights.
     */
    private javax.swing.JTextPane jTextPane1;
    // End of variables declaration//GEN-END:variables
}
