/*
 * Drives the whole program through its own windows: startProgram sends user.home to target/home,
 * sets the serial-port property to the pty end that StandIns provides, runs main and waits until
 * the start frame's static self reference is showing. The tests share s_Frame, s_USB and s_LAN. t2
 * and t3 fill in the two devices that later tests use, so the NAME_ASCENDING order matters: t8_
 * sorts before t8a and t8b because '_' comes before 'a', and t9 runs last and removes both
 * devices. The helpers read private fields by reflection, run work on the event thread, and poll
 * with StandIns.waitFor until the program's asynchronous replies arrive.
 */
package StartPackage;

import static org.junit.Assert.*;

import CalbeMex.JDialog_Images;
import CalbeMex.JPanel_Image;
import CalbeMex.ScriptClass;
import LANPackage.LANServer;
import ValdeRel.*;
import ZaldaZa.JDialog_ImageCreator;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import javax.swing.*;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The jobs of the program as a user reaches them from its start: main builds the frame, and each
 * test presses the frame's and dialogs' own buttons. The devices are the stand-ins of stubs/.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ScriptControlTest
{
    /**
     * t6 and t8 compare script(s_USB) with this exact text, so it must match what
     * createScriptString_ToSend produces. t8a walks root child 1 (loop), then Button, then
     * Pressed, so that nesting must stay.
     */
    static final String SCRIPT = "setup[Sequence(s1)[SetColor(c1,@v1,255,0,0,255)[LED(l1,13,0)[]]]]"
        + "loop[Button(b1,true,2)[Pressed(1)[Sequence(s2)[]]]]";
    /**
     * Set once by startProgram and used by every test.
     */
    static ScriptControl_StartFrame s_Frame;
    /**
     * s_USB is set in t2 and s_LAN in t3, so a later test run on its own finds them null.
     */
    static RXTX_Device s_USB, s_LAN;

    @BeforeClass
    public static void startProgram() throws Exception
    {
        // Pointing user.home at target/home keeps whatever the program stores under the user's
        // home inside the build directory.
        File o_Home = new File("target/home");
        o_Home.mkdirs();
        System.setProperty("user.home", o_Home.getAbsolutePath());
        // StandIns.serialPort starts socat and the serial device stub on its first call, and the
        // property is in place before main runs.
        System.setProperty("scriptcontrol.serialports", StandIns.serialPort());
        // main can return before the frame is visible, so the wait below polls for up to 40 s
        // until the self reference exists and is showing.
        ScriptControl.main(new String[0]);
        StandIns.waitFor(() -> ScriptControl_StartFrame.s_SelfReference != null
                               && ScriptControl_StartFrame.s_SelfReference.isShowing(), null);
        s_Frame = ScriptControl_StartFrame.s_SelfReference;
    }

    // Helpers ---------------------------------------------------------------------------------

    static <T> T onEDT(Callable<T> p_Callable) throws Exception
    {
        // The caller waits up to 20 s for the result. A failure comes back wrapped in
        // ExecutionException, and a busy event thread gives TimeoutException. It must not be
        // called on the event thread itself, because get would block that thread so the task could
        // never run, and it would time out.
        FutureTask<T> o_Task = new FutureTask<>(p_Callable);
        SwingUtilities.invokeLater(o_Task);
        return o_Task.get(20, TimeUnit.SECONDS);
    }

    /** Clicks later on the event thread, so a modal dialog that the click opens does not block. */
    static void click(AbstractButton p_Button)
    {
        // A press time of 0 keeps doClick from sleeping on the event thread.
        SwingUtilities.invokeLater(() -> p_Button.doClick(0));
    }

    /**
     * Clicks, and again every 2 s until p_Done holds: device replies refresh the tab's buttons off
     * the event thread, which can disable a button for the moment a click arrives.
     */
    static void press(AbstractButton p_Button, StandIns.Check p_Done) throws Exception
    {
        // The first click goes out at once; waitFor then clicks again every 40 polls of 50 ms, for
        // up to 40 s.
        click(p_Button);
        StandIns.waitFor(p_Done, () -> click(p_Button));
    }

    /**
     * Searches the runtime class and then each superclass in turn. If no class declares the name,
     * getSuperclass eventually returns null and the next lookup throws NullPointerException.
     * Because of the unchecked cast, a wrong type shows up as a ClassCastException at the caller's
     * assignment.
     */
    @SuppressWarnings("unchecked")
    static <T> T field(Object p_Object, String p_Name) throws Exception
    {
        Class<?> o_Class = p_Object.getClass();
        while (true)
        {
            try
            {
                Field o_Field = o_Class.getDeclaredField(p_Name);
                o_Field.setAccessible(true);
                return (T) o_Field.get(p_Object);
            }
            catch (NoSuchFieldException e)
            {
                o_Class = o_Class.getSuperclass();
            }
        }
    }

    /**
     * Depth first, with a parent ahead of its children and in getComponents order, so find's
     * "first" is the first match in this order. It only adds components that are showing, but it
     * still descends into every container.
     */
    static <T extends Component> void collect(Component p_Component, Class<T> p_Type, ArrayList<T> p_Found)
    {
        if (p_Type.isInstance(p_Component) && p_Component.isShowing()) p_Found.add(p_Type.cast(p_Component));
        if (p_Component instanceof Container)
            for (Component o_Child : ((Container) p_Component).getComponents()) collect(o_Child, p_Type, p_Found);
    }

    /** The first showing component of that type in a showing dialog, waited for. */
    static <T extends Component> T find(Class<T> p_Type) throws Exception
    {
        // The list is refilled on each poll, so matches from an earlier poll never pile up. Only
        // JDialog windows are searched, so nothing inside the main frame is ever returned.
        ArrayList<T> o_Found = new ArrayList<>();
        StandIns.waitFor(() ->
        {
            o_Found.clear();
            for (Window o_Window : Window.getWindows())
                if (o_Window instanceof JDialog && o_Window.isShowing()) collect(o_Window, p_Type, o_Found);
            return !o_Found.isEmpty();
        }, null);
        return o_Found.get(0);
    }

    /** Presses the button with that text in a showing option pane. */
    static void answer(String p_Text) throws Exception
    {
        JOptionPane o_Pane = find(JOptionPane.class);
        ArrayList<JButton> o_Buttons = new ArrayList<>();
        collect(o_Pane, JButton.class, o_Buttons);
        // Every button with that text is clicked, each one queued; if no text matches, nothing is
        // pressed and no error is raised.
        for (JButton o_Button : o_Buttons) if (p_Text.equals(o_Button.getText())) click(o_Button);
    }

    /** Types p_Text into the field and presses Enter on it. */
    static void enter(JTextField p_Field, String p_Text) throws Exception
    {
        // The key event goes straight to the field's KeyListeners rather than through the event
        // queue, so only those listeners see Enter; key bindings and the field's ActionListeners
        // are not triggered.
        onEDT(() ->
        {
            p_Field.setText(p_Text);
            for (KeyListener o_Listener : p_Field.getKeyListeners())
                o_Listener.keyPressed(new KeyEvent(p_Field, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
            return null;
        });
    }

    /** Focus enters and leaves the field, which takes over what was typed. */
    static void leave(JTextField p_Field)
    {
        // The listeners are called directly and focus never really moves. This method does not
        // switch threads, so callers run it inside onEDT, as t4 does.
        for (java.awt.event.FocusListener o_Listener : p_Field.getFocusListeners())
        {
            o_Listener.focusGained(new java.awt.event.FocusEvent(p_Field, java.awt.event.FocusEvent.FOCUS_GAINED));
            o_Listener.focusLost(new java.awt.event.FocusEvent(p_Field, java.awt.event.FocusEvent.FOCUS_LOST));
        }
    }

    /**
     * Returns null once the device's tab is gone, which t9 asserts.
     */
    static JPanel_RXTX_Device tab(RXTX_Device p_Device) throws Exception
    {
        return onEDT(() -> s_Frame.getJPanel_RXTX_Device(p_Device));
    }

    static String script(RXTX_Device p_Device) throws Exception
    {
        return onEDT(() -> ScriptClass.createScriptString_ToSend(p_Device));
    }

    /**
     * Waits for a chooser in a showing dialog. approveSelection then ends it with the chosen file,
     * as if the user had approved.
     */
    static void chooseFile(File p_File) throws Exception
    {
        JFileChooser o_Chooser = find(JFileChooser.class);
        onEDT(() ->
        {
            o_Chooser.setSelectedFile(p_File);
            o_Chooser.approveSelection();
            return null;
        });
    }

    // Jobs ------------------------------------------------------------------------------------

    @Test
    public void t1_lanServerPortIsWrittenToTheIniFileAndReadBack() throws Exception
    {
        JTextField o_Port = field(s_Frame, "jTextField_LANServerPort");
        onEDT(() ->
        {
            // The letter is inserted into the field; the assert below shows the field refuses it,
            // so the text stays "51".
            o_Port.setText("51");
            o_Port.replaceSelection("a");
            return null;
        });
        assertEquals("51", o_Port.getText());

        // Binding port 0 lets the system pick a free port, which is released again before it is
        // returned.
        int intPort = StandIns.freeUDPPort();
        // Enter on the field starts LANServer on the typed port, and the asserts check both that
        // and the LAN_Port line in the ini file.
        enter(o_Port, String.valueOf(intPort));
        assertTrue(LANServer.getConnected());
        assertEquals(intPort, LANServer.getLocalPort());
        assertTrue(new String(Files.readAllBytes(ScriptControl_StartFrame.s_IniFile.toPath())).contains("LAN_Port=" + intPort));
        // Reset to -1 so the next assert proves that readIniFile set the value itself.
        ScriptControl_StartFrame.s_ServerPort_Readen = -1;
        assertTrue(s_Frame.readIniFile());
        assertEquals(intPort, ScriptControl_StartFrame.s_ServerPort_Readen);

        // A value that is no number keeps the port read before; without a file nothing is read.
        Files.write(ScriptControl_StartFrame.s_IniFile.toPath(), "LAN_Port=abc=LAN_Port\n".getBytes());
        assertTrue(s_Frame.readIniFile());
        assertEquals(intPort, ScriptControl_StartFrame.s_ServerPort_Readen);
        // The delete must succeed; otherwise the readIniFile result that follows would not test
        // the missing-file case.
        assertTrue(ScriptControl_StartFrame.s_IniFile.delete());
        assertFalse(s_Frame.readIniFile());
    }

    @Test
    public void t2_addUSBDeviceConnectsThroughItsDialog() throws Exception
    {
        // The new device is expected at index intDevices, which is the count taken before Connect.
        int intDevices = RXTX_Device.getRXTX_DeviceCount();
        // Queued with click because the button opens a dialog; find then waits for the panel
        // inside it.
        click(field(s_Frame, "jButton_Add_CommDevice"));
        JPanel_CommDevice_Connection o_Panel = find(JPanel_CommDevice_Connection.class);
        JComboBox<?> o_Ports = field(o_Panel, "jComboBox_Port");
        // The canonical path resolves the target/sc-app link to the real pty path, and the combo's
        // ports are compared by that system path. If no item matches, the selection is left
        // unchanged.
        String stringPort = new File(StandIns.serialPort()).getCanonicalPath();
        onEDT(() ->
        {
            for (int i = 0; i < o_Ports.getItemCount(); i++)
                if (((com.fazecast.jSerialComm.SerialPort) o_Ports.getItemAt(i)).getSystemPortPath().equals(stringPort))
                    o_Ports.setSelectedIndex(i);
            return null;
        });
        click(field(o_Panel, "jButton_Connect"));
        // The count must rise by exactly one before the device is read at the old count.
        StandIns.waitFor(() -> RXTX_Device.getRXTX_DeviceCount() == intDevices + 1, null);
        s_USB = RXTX_Device.getRXTX_Device(intDevices);
        StandIns.waitFor(s_USB::getIsConnected, null);
        // Descriptions are requested again every 2 s until they arrive, so the board name and the
        // tab exist when they are checked.
        StandIns.waitForDescriptions(s_USB);
        assertEquals("Stub board", s_USB.getBoardName());
        assertNotNull(tab(s_USB));
    }

    @Test
    public void t3_addLANDeviceConnectsThroughItsDialog() throws Exception
    {
        int intDevices = RXTX_Device.getRXTX_DeviceCount();
        // The first call starts the LAN device stub on a free UDP port.
        int intPort = StandIns.lanPort();
        click(field(s_Frame, "jButton_Add_LANDevice"));
        JPanel_LANDevice_Connection o_Panel = find(JPanel_LANDevice_Connection.class);
        enter(field(o_Panel, "jTextField_InetAddress"), "127.0.0.1");
        enter(field(o_Panel, "jTextField_Port"), String.valueOf(intPort));
        // A port text cleared after the port was taken over leaves that port.
        onEDT(() ->
        {
            ((JTextField) field(o_Panel, "jTextField_Port")).setText("");
            return null;
        });
        // The dialog's device is read at the old count with no wait, so this relies on it already
        // being in the list.
        s_LAN = RXTX_Device.getRXTX_Device(intDevices);
        // The stand-in may still be starting: Connect is pressed until its answer arrives.
        StandIns.waitFor(() -> s_LAN.getLED_MaxImages() == 8, () ->
        {
            try
            {
                // Runnable cannot throw checked exceptions, so failures are rethrown wrapped, and
                // waitFor passes them on.
                if (s_LAN.getIsConnected()) s_LAN.sendCommand("requestsoftwareinfo");
                else click(field(o_Panel, "jButton_Connect"));
            }
            catch (Exception e)
            {
                throw new RuntimeException(e);
            }
        });
        // The port taken over by Enter survives the cleared text.
        assertEquals(String.valueOf(intPort), s_LAN.getEthernetPort());
    }

    @Test
    public void t4_networkSettingsComeBackInTheHardwareInfo() throws Exception
    {
        click(field(tab(s_USB), "jButton_ShowSettings"));
        JPanel_RXTX_Device_Settings o_Panel = find(JPanel_RXTX_Device_Settings.class);
        onEDT(() ->
        {
            // Writes 10, 11, 12 and 13 into the four byte fields.
            for (int i = 0; i < 4; i++) ((JTextField) field(o_Panel, "jTextField_IPAddress_Byte" + i)).setText(String.valueOf(10 + i));
            // Only Byte0's focus listeners run, yet the wait below expects all four bytes. The
            // test relies on one focus loss taking over every byte field.
            leave(field(o_Panel, "jTextField_IPAddress_Byte0"));
            ((JTextField) field(o_Panel, "jTextField_Port")).setText("5200");
            leave(field(o_Panel, "jTextField_Port"));
            return null;
        });
        click(field(o_Panel, "jButton_Save"));
        // The values are only accepted once the device reports them back, so this waits on the
        // device's getters, not on the dialog.
        StandIns.waitFor(() -> "10.11.12.13".equals(s_USB.getEthernetIPAddress()) && "5200".equals(s_USB.getEthernetPort()), null);
    }

    @Test
    public void t5_debugMonitorFollowsTheDeviceAndSendsMessages() throws Exception
    {
        // Kept as Object because only its fields are read.
        Object o_Monitor = field(tab(s_USB), "jPanel_DebugMonitor1");
        JCheckBox o_Parsing = field(o_Monitor, "jCheckBox_DebugParse");
        boolean boolParsing = s_USB.getDebugParse();
        click(o_Parsing);
        // Both the device flag and the checkbox must differ from the starting value, which proves
        // that the click went to the device and the reply came back.
        StandIns.waitFor(() -> s_USB.getDebugParse() != boolParsing && o_Parsing.isSelected() != boolParsing, null);

        JTextField o_Message = field(o_Monitor, "jTextField_Message");
        onEDT(() ->
        {
            o_Message.setText("hello stand-in");
            return null;
        });
        click(field(o_Monitor, "jButton_SendMessage"));
        // The serial stub writes what it receives to serial-stub.log, which is polled until it
        // contains the message.
        StandIns.waitFor(() -> StandIns.log("serial").contains("hello stand-in"), null);
    }

    @Test
    public void t6_testWriteFetchAndDeleteScript() throws Exception
    {
        JPanel_RXTX_Device o_Tab = tab(s_USB);
        // Loads SCRIPT into the device's script tree without touching the device.
        onEDT(() -> ScriptClass.parseScript(s_USB, SCRIPT));
        press(field(o_Tab, "jButton_TestScript"), s_USB::getNewScript_Exists);
        press(field(o_Tab, "jButton_WriteScript"), () -> !s_USB.getNewScript_Exists());
        // New empties the local script; the Fetch that follows can then only produce SCRIPT by
        // reading it back from the device.
        press(field(o_Tab, "jButton_NewScript"), () -> script(s_USB).equals("setup[]loop[]"));
        press(field(o_Tab, "jButton_FetchScript"), () -> script(s_USB).equals(SCRIPT));

        press(field(o_Tab, "jButton_DeleteScript"), () -> StandIns.log("serial").contains("deletescript"));
        // After deletion, a fetch must return the empty script "setup[]loop[]".
        press(field(o_Tab, "jButton_FetchScript"), () -> script(s_USB).equals("setup[]loop[]"));
    }

    @Test
    public void t7_imageCreatorImageGoesToTheDeviceAndComesBack() throws Exception
    {
        click(field(tab(s_USB), "jButton_Images"));
        JDialog_Images o_Images = find(JDialog_Images.class);
        JPanel_Image o_Image = o_Images.getJPanel_Image();
        // The first thumb found is selected, so the created image goes to that slot.
        CalbeMex.JPanel_ImageThumb o_Thumb = find(CalbeMex.JPanel_ImageThumb.class);
        onEDT(() ->
        {
            o_Images.setSelectedJPanel_ImageThumb(o_Thumb);
            return null;
        });
        click(field(o_Image, "jButton_ImageCreator"));
        JDialog_ImageCreator o_Creator = find(JDialog_ImageCreator.class);
        onEDT(() ->
        {
            ((JTextField) field(o_Creator, "jTextField_Width")).setText("4");
            ((JTextField) field(o_Creator, "jTextField_Height")).setText("2");
            ((JButton) field(o_Creator, "jButton_SetSize")).doClick(0);
            ((JButton) field(o_Creator, "jButton_Rainbow")).doClick(0);
            return null;
        });
        click(field(o_Creator, "jButton_SaveImage"));
        StandIns.waitFor(() -> o_Image.getBufferedImage() != null, null);
        assertEquals(4, o_Image.getBufferedImage().getWidth());
        assertEquals(2, o_Image.getBufferedImage().getHeight());

        // A one-element array lets the listener lambda store the reply.
        String[] stringBack = new String[1];
        s_USB.setImageListener((p_Number, p_Image) -> stringBack[0] = p_Image);
        click(field(o_Image, "jButton_TransferInage"));
        // The expected text is built with the same image number and image, so the wait compares it
        // with exactly what the device sends back.
        String stringSent = IxleTo.ImagesTools.getLEDImage_FromImage(o_Image.getImageNumber(), o_Image.getBufferedImage());
        StandIns.waitFor(() -> stringSent.equals(stringBack[0]), null);
        onEDT(() ->
        {
            // Disposing of the dialog keeps find in later tests from matching components inside
            // it.
            o_Images.dispose();
            return null;
        });
    }

    @Test
    public void t8_saveThenLoadGivesTheSameScriptAndCloseAsksFirst() throws Exception
    {
        JPanel_RXTX_Device o_Tab = tab(s_USB);
        onEDT(() ->
        {
            ScriptClass.parseScript(s_USB, SCRIPT);
            ((JTabbedPane) field(s_Frame, "jTabbedPane_Edit")).setSelectedComponent(o_Tab);
            return null;
        });
        File o_File = new File("target/saved.script");
        // Removing the old file first means the wait for exists proves this save wrote it.
        o_File.delete();
        click(field(s_Frame, "jButton_Save"));
        chooseFile(o_File);
        StandIns.waitFor(o_File::exists, null);

        // Clearing the script means only Load can bring SCRIPT back.
        onEDT(() -> ScriptClass.parseScript(s_USB, "setup[]loop[]"));
        click(field(s_Frame, "jButton_Load"));
        chooseFile(o_File);
        StandIns.waitFor(() -> script(s_USB).equals(SCRIPT), null);

        // The changed flag stays set after this test, which is why t9 has to answer a prompt.
        o_Tab.setManuallyChanged(true);
        // close shows a modal question, so it runs queued on the event thread while this thread
        // answers it; close returns false on Cancel.
        FutureTask<Boolean> o_Close = new FutureTask<>(s_Frame::close);
        SwingUtilities.invokeLater(o_Close);
        answer("Cancel");
        assertFalse(o_Close.get(20, TimeUnit.SECONDS));
        assertTrue(s_USB.getIsConnected());
    }

    @Test
    public void t8a_replacedConditionShowsWhatIsAddedToIt() throws Exception
    {
        CalbeMex.JPanel_Script o_Script = tab(s_USB).getJPanel_Script();
        CalbeMex.JPanel_ScriptClass o_Panel = onEDT(() ->
        {
            ScriptClass.parseScript(s_USB, SCRIPT);
            // Root child 1 is loop; its first child is Button, whose first child is Pressed.
            ScriptClass o_Pressed = ScriptClass.getScriptClass_Root(s_USB).getChild(1).getChild(0).getChild(0);
            CalbeMex.ClassDescription o_Sequence = o_Pressed.getChild(0).getClassDescription();
            CalbeMex.JPanel_ScriptClass o_Found = o_Script.getJPanel_ScriptClass(o_Pressed);
            o_Found.selectedClassDescription(o_Pressed.getClassDescription(), o_Pressed, 1);
            o_Found.selectedClassDescription(o_Sequence, null, 0);
            return o_Found;
        });
        // Only the part from "loop" is compared. After the two selections, Pressed keeps
        // Sequence(s2) and gains an unnamed Sequence() after it.
        assertEquals("loop[Button(b1,true,2)[Pressed(1)[Sequence(s2)[]Sequence()[]]]]", script(s_USB).substring(script(s_USB).indexOf("loop")));
        // A panel must exist for the newly added second child.
        assertNotNull(onEDT(() -> o_Script.getJPanel_ScriptClass(o_Panel.getScriptClass().getChild(1))));
    }

    @Test
    public void t8b_listParameterLosesItsLastElementAndTheCommaBeforeIt() throws Exception
    {
        CalbeMex.JPanel_Script o_Script = tab(s_USB).getJPanel_Script();
        String stringShown = onEDT(() ->
        {
            // Steps has a three-number list and SetColor has a list of two colors, four numbers
            // each.
            ScriptClass.parseScript(s_USB, "setup[Sequence(s1)[Steps(st,10,25,40)[]SetColor(c1,v1,255,0,0,255,0,0,255,128)[]]]loop[]");
            ScriptClass o_Sequence = ScriptClass.getScriptClass_Root(s_USB).getChild(0).getChild(0);
            StringBuilder o_Shown = new StringBuilder();
            // Pass 0 edits Steps and pass 1 edits SetColor; each uses the last parameter panel,
            // which holds the list.
            for (int i = 0; i < 2; i++)
            {
                ArrayList<CalbeMex.JPanel_ScriptClassParameter> o_Params = new ArrayList<>();
                collect(o_Script.getJPanel_ScriptClass(o_Sequence.getChild(i)), CalbeMex.JPanel_ScriptClassParameter.class, o_Params);
                CalbeMex.JPanel_ScriptClassParameter o_Param = o_Params.get(o_Params.size() - 1);
                ((JButton) field(o_Param, "jButton_RemoveElement")).doClick(0);
                // The list icon and each swatch show no text.
                for (Component o_Component : ((JPanel) field(o_Param, "jPanel_Values")).getComponents())
                    o_Shown.append(o_Component instanceof JTextField ? ((JTextField) o_Component).getText() : ((JLabel) o_Component).getText()).append('|');
                o_Shown.append(' ');
            }
            return o_Shown.toString();
        });
        // After the leading empty icon text, Steps shows 10 and 25 (each twice) with one comma
        // between them and nothing for 40. SetColor keeps only its icon and one empty swatch, with
        // no comma.
        assertEquals("|10|10|,|25|25| || ", stringShown);
    }

    @Test
    public void t9_removeDeviceClosesItAndHelpOpens() throws Exception
    {
        JTable o_Table = field(s_Frame, "jTable_RXTX_Devices");
        // LAN is removed first; USB comes last because its removal asks a question.
        for (RXTX_Device o_Device : new RXTX_Device[] {s_LAN, s_USB})
        {
            int intRows = o_Table.getRowCount();
            onEDT(() ->
            {
                // The model row is converted to a view row because the table may be sorted.
                int intRow = o_Table.convertRowIndexToView(RXTX_Device.s_RXTX_Device_TableModel.getRowOf(o_Device));
                o_Table.setRowSelectionInterval(intRow, intRow);
                return null;
            });
            click(field(s_Frame, "jButton_RemoveDevice"));
            // The USB tab still holds the unsaved edits of the test before, so removing it asks.
            if (o_Device == s_USB) answer("OK");
            StandIns.waitFor(() -> o_Table.getRowCount() == intRows - 1, null);
            assertNull(tab(o_Device));
            assertFalse(o_Device.getIsConnected());
        }

        click(field(s_Frame, "jButton_Help"));
        // Help counts as open once the frame's help window is showing.
        StandIns.waitFor(() -> ((Window) field(s_Frame, "m_RXTXClient_Help")).isShowing(), null);
    }
}
