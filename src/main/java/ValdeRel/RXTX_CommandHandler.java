/*
 * Turns the text stream read from a serial device into framed commands and forwards their payloads
 * to an RXTX_Device, and builds the outgoing request commands for that device. Incoming chunks are
 * appended to a buffer by interprete, which calls checkCommand repeatedly. checkCommand passes
 * plain text to the device as messages and cuts out each command that ends in "~END~".
 * parseCommand then sends each command's content to one parser by its header. The parsers fill the
 * device, Pin, ClassDescription and ScriptClass objects. The buffer and the read status are shared
 * between calls, so a command split across several chunks is completed by a later interprete call.
 */
package ValdeRel;

import CalbeMex.ClassDescription;
import CalbeMex.Pin;
import CalbeMex.ScriptClass;
import IxleTo.ImagesTools;

import java.util.ArrayList;

/**
 * Keeps one receive buffer and one read status per device, so each RXTX_Device connection needs
 * its own handler, and interprete must be fed the chunks in the order they were read.
 */
public class RXTX_CommandHandler
{
	/**
	 * Framing markers of a command as it is read: "~COMMAND~" header text ~ content "~END~".
	 * String.split takes these as regular expressions, and none of them contains a regex
	 * metacharacter, so they match literally.
	 */
	public static String COMMAND_EMBRACINGSIGN = "~";
	public static String COMMAND_HEADER = "~COMMAND~";
	public static String COMMAND_END = "~END~";
	/**
	 * Separates the command id from its content. Only the first "~" after the header is used, so
	 * the content may itself contain "~" (for example "~,~" or "~PARAM~").
	 */
	public static String COMMAND_DIVIDER = "~";
	public static String COMMAND_PARAMDIVIDER = "~PARAM~";
    public static String COMMAND_VALUEDIVIDER = "~,~";
	
    /**
     * NOCOMMAND means the buffer is scanned for a new command; READCOMMAND means a command was
     * started but "~END~" has not arrived yet.
     */
    public final static int STATUS_NOCOMMAND = 0;
    public final static int STATUS_READCOMMAND = 1;

    /**
     * Ids are lowercase because parseCommand lowercases the received header before comparing it to
     * them.
     */
    public final static String COMMANDID_REQUEST_HARDWAREINFO = "requesthardwareinfo";
    public final static String COMMANDID_REQUEST_SOFTWAREINFO = "requestsoftwareinfo";

    public final static String COMMANDID_DEBUGPARSE = "debugparse";
    public final static String COMMANDID_DEBUGRUNTIME = "debugruntime";

    public final static String COMMANDID_RESTART = "restart";
    public final static String COMMANDID_COLDSTART = "coldstart";
	
    public final static String COMMANDID_REQUEST_PINS = "requestpins";
    public final static String COMMANDID_REQUEST_CLASSDESCRIPTIONS = "requestclassdescriptions";
    public final static String COMMANDID_REQUEST_SCRIPT = "requestscript";
    public final static String COMMANDID_NEW_SCRIPT = "newscript";
    public final static String COMMANDID_CLEAR_SCRIPT = "clearscript";
    public final static String COMMANDID_WRITE_SCRIPT = "writescript";
    public final static String COMMANDID_DELETE_SCRIPT = "deletescript";

    /**
     * Parameter names inside software-info content, not command ids; parseSoftwareInfo matches
     * them case-sensitively after trimming, so their camel case must match what is sent.
     */
    public final static String COMMAND_LED_MAXSTRIPES = "ledMaxStripes";
    public final static String COMMAND_LED_MAXPIXELSPERSTRIPE = "ledMaxPixelsPerStripe";
    public final static String COMMAND_LED_MAXPIXELSPERIMAGE = "ledMaxPixelsPerImage";
    public final static String COMMAND_LED_MAXIMAGES = "ledMaxImages";
    public final static String COMMANDID_WRITE_IMAGE = "writeimage";
    public final static String COMMANDID_REQUEST_IMAGE = "requestimage";

    public final static String COMMANDID_NETWORKSETTINGS = "networksettings";

    protected RXTX_Device m_RXTX_Device;
    /**
     * Holds STATUS_NOCOMMAND or STATUS_READCOMMAND and lasts between interprete calls.
     */
    protected int m_Status;
    /**
     * Unprocessed received text, always starting at an open command when m_Status is
     * STATUS_READCOMMAND, because checkCommand keeps the text from the "~" onward.
     */
    protected String m_ReceivedMessage;

    /**
     * Status and buffer are reset first; the device is the sink for plain messages and parsed
     * values and the sender of requests.
     */
    public RXTX_CommandHandler(RXTX_Device p_RXTX_Device)
    {
        this.initMembers();

        m_RXTX_Device = p_RXTX_Device;
    }

    private void initMembers()
    {
        m_Status = STATUS_NOCOMMAND;
        m_ReceivedMessage = "";
    }

    public void clearReceivedMessage()
    {
        m_ReceivedMessage = "";
    }

    /**
     * Trims, strips every "\n", trims again, then strips every "\r", including ones inside the
     * string, so "a\r\nb \n" becomes "ab".
     */
    public static String removeLineFeeds(String p_String)
    {
        p_String = p_String.trim();
		p_String = p_String.replace("\n", "");
		p_String = p_String.trim();
		p_String = p_String.replace("\r", "");

		return p_String;
    }

    /**
     * Appends the chunk and processes the buffer until it is empty or holds only an unfinished
     * command; results go to the device through callbacks, so the returned string is always empty.
     */
    public String interprete(String p_ReceivedString)
    {
        boolean boolDone = false;

        m_ReceivedMessage = m_ReceivedMessage + p_ReceivedString;

        while(boolDone == false)
        {
            // Each pass handles at most one command and leaves the text after it for the next
            // pass. For example, "hi~COMMAND~x~END~ok" gives the message "hi" and command "x" in
            // the first pass, then the message "ok" in the second.
            m_ReceivedMessage = this.checkCommand(m_ReceivedMessage);

            // Stopping here keeps a partial command in the buffer until more data arrives; looping
            // on it again would not change it.
            if (m_Status == STATUS_READCOMMAND)
            {
                boolDone = true;
            }

            if (m_ReceivedMessage.length() <= 0)
            {
                boolDone = true;
            }
        }

        return "";
    }

    /**
     * Returns the text that still needs processing: empty when everything was consumed, the open
     * command when "~END~" is missing, or the text after "~END~" once a command is parsed.
     */
    public String checkCommand(String p_ReceivedString)
    {
        int intCommandBegin = 0;
        String stringCommand = "";
        String stringCommandHeader = "";
        String stringCommandContent = "";
        String stringRest = "";
        int intPosCommandStart = 0;
        int intPosCommandEnd = 0;

        // While a command is already open the search is skipped and the start stays at 0, because
        // the buffer then begins with that command.
        if (m_Status != STATUS_READCOMMAND)
        {
            // The first "~" is taken as the start of a command; with none, the whole text is a
            // plain message and is consumed.
            intPosCommandStart = p_ReceivedString.indexOf(COMMAND_EMBRACINGSIGN);
            if (intPosCommandStart < 0)
            {
                m_RXTX_Device.notifyRXTXMessageReceived(p_ReceivedString);
                return "";
            }

            m_Status = STATUS_READCOMMAND;
        }

        stringCommand = p_ReceivedString.substring(intPosCommandStart);
        // Text before the command start is delivered as a plain message before the command is
        // handled, which keeps the order of the stream.
        stringRest = p_ReceivedString.substring(0, intPosCommandStart);
        if (stringRest.length() > 0)
        {
            m_RXTX_Device.notifyRXTXMessageReceived(stringRest);
            stringRest = "";
        }

        intPosCommandEnd = stringCommand.indexOf(COMMAND_END);
        if (intPosCommandEnd < 0)
        {
            // command not complete yet, keep it for the next call
            m_Status = STATUS_READCOMMAND;
            return stringCommand;
        }

        // Anything after "~END~" is returned to the caller loop and may contain further messages
        // or commands.
        stringRest = stringCommand.substring(intPosCommandEnd + COMMAND_END.length());
        // The header is cut by its length alone, not matched. For example,
        // "~COMMAND~requestpins~a~,~b" becomes "requestpins~a~,~b".
        stringCommand = stringCommand.substring(COMMAND_HEADER.length(), intPosCommandEnd);

        // Continuing that example, the first "~" is at index 11, giving header "requestpins" and
        // content "a~,~b"; with no "~" the whole text is the header and the content is empty.
        intCommandBegin = stringCommand.indexOf(COMMAND_DIVIDER);
        if (intCommandBegin < 0)
        {
            stringCommandHeader = stringCommand;
            stringCommandContent = "";
        }
        else
        {
            stringCommandHeader = stringCommand.substring(0, intCommandBegin);
            stringCommandContent = stringCommand.substring(intCommandBegin + COMMAND_DIVIDER.length());
        }

        parseCommand(stringCommandHeader, stringCommandContent);

        // Reset only after parsing, so the next call searches the rest for a new "~" instead of
        // treating it as an open command.
        m_Status = STATUS_NOCOMMAND;

        return stringRest;
    }

    /**
     * The header is normalized (line feeds, spaces, case) before matching, so " RequestPins\r\n"
     * still selects parsePins. Unknown headers are ignored.
     */
    public void parseCommand(String p_Command, String p_Content)
    {
        p_Command = removeLineFeeds(p_Command);

        String stringCommandHeader = p_Command;

        stringCommandHeader = stringCommandHeader.trim();
        stringCommandHeader = stringCommandHeader.toLowerCase();

        // A standalone if outside the else-if chain, so a hardware-info header is also compared
        // against the chain below; none of those ids can equal it, so only parseHardwareInfo runs.
        if (stringCommandHeader.equals(RXTX_CommandHandler.COMMANDID_REQUEST_HARDWAREINFO) == true)
        {
            p_Content = removeLineFeeds(p_Content);
            this.parseHardwareInfo(p_Content);
        }

        if (stringCommandHeader.equals(RXTX_CommandHandler.COMMANDID_REQUEST_SOFTWAREINFO) == true)
        {
            p_Content = removeLineFeeds(p_Content);
            this.parseSoftwareInfo(p_Content);
        }
        else if (stringCommandHeader.equals(RXTX_CommandHandler.COMMANDID_REQUEST_PINS) == true)
        {
            p_Content = removeLineFeeds(p_Content);
            this.parsePins(p_Content);
        }
        else if (stringCommandHeader.equals(RXTX_CommandHandler.COMMANDID_REQUEST_CLASSDESCRIPTIONS) == true)
        {
            p_Content = removeLineFeeds(p_Content);
            this.parseClassDescriptions(p_Content);
        }
        else if (stringCommandHeader.equals(RXTX_CommandHandler.COMMANDID_REQUEST_SCRIPT) == true)
        {
            p_Content = removeLineFeeds(p_Content);
            this.parseScript(p_Content);
        }
        else if (stringCommandHeader.equals(RXTX_CommandHandler.COMMANDID_REQUEST_IMAGE) == true)
        {
            // Image content is passed without removeLineFeeds, since its characters are raw byte
            // values and values 10 or 13 would otherwise be removed.
            this.parseImage(p_Content);
        }
    }

    public int getStatus()
    {
        return m_Status;
    }

    /* Hardware-Info
    -------------------------------------------------------- */
    public boolean requestHardwareInfo()
    {
        if (m_RXTX_Device == null) return false;

        // Sends the same text as COMMANDID_REQUEST_HARDWAREINFO, written as a literal.
        return m_RXTX_Device.sendCommand("requesthardwareinfo");
    }

    /**
     * Reads positional fields in a fixed order: firmware version, board name, serial number,
     * internal board name, ethernet enabled, IP address, subnet mask, gateway, DNS, port. Fields
     * that were not sent keep their defaults ("0" for the firmware, "" or false otherwise).
     */
    public void parseHardwareInfo(String p_CommandContent)
    {
        String stringFirmwareVersion = "0";
        String stringBoardName = "";
        String stringSerialNumber = "";
        String stringBoardNameInternal = "";
        String stringEthernetEnabled = "";
        boolean boolEthernetEnabled = false;
        String stringEthernetIPAddress = "";
        String stringEthernetSubNetMask = "";
        String stringEthernetGateaway = "";
        String stringEthernetDNS = "";
        String stringEthernetPort = "";

        if (p_CommandContent == null) return;
        if (p_CommandContent.length() < 1) return;

        // String.split drops trailing empty strings, so "1.2~,~Board~,~~,~" yields two fields and
        // the later ones keep their defaults.
        String[] o_ContentArray = p_CommandContent.split(COMMAND_VALUEDIVIDER);
        if (o_ContentArray.length >= 1) stringFirmwareVersion = o_ContentArray[0];
        if (o_ContentArray.length >= 2) stringBoardName = o_ContentArray[1];
        if (o_ContentArray.length >= 3) stringSerialNumber = o_ContentArray[2];
        if (o_ContentArray.length >= 4) stringBoardNameInternal = o_ContentArray[3];
        if (o_ContentArray.length >= 5)
        {
            stringEthernetEnabled = o_ContentArray[4];
            // Boolean.parseBoolean gives true only for "true" in any case; any other text,
            // including "1", gives false.
            boolEthernetEnabled = Boolean.parseBoolean(stringEthernetEnabled);
        }
        if (o_ContentArray.length >= 6) stringEthernetIPAddress = o_ContentArray[5];
        if (o_ContentArray.length >= 7) stringEthernetSubNetMask = o_ContentArray[6];
        if (o_ContentArray.length >= 8) stringEthernetGateaway = o_ContentArray[7];
        if (o_ContentArray.length >= 9) stringEthernetDNS = o_ContentArray[8];
        if (o_ContentArray.length >= 10) stringEthernetPort = o_ContentArray[9];

       // Parsing happens even without a device, but then nothing is stored and no event is raised.
       if (m_RXTX_Device == null) return;

        m_RXTX_Device.setFirmwareVersion(stringFirmwareVersion);
        m_RXTX_Device.setBoardName(stringBoardName);
        m_RXTX_Device.setSerialNumber(stringSerialNumber);
        m_RXTX_Device.setBoardName_Internal(stringBoardNameInternal);

        m_RXTX_Device.setEthernetEnabled(boolEthernetEnabled);
        m_RXTX_Device.setEthernetIPAddress(stringEthernetIPAddress);
        m_RXTX_Device.setEthernetSubNetMask(stringEthernetSubNetMask);
        m_RXTX_Device.setEthernetGateaway(stringEthernetGateaway);
        m_RXTX_Device.setEthernetDNS(stringEthernetDNS);
        m_RXTX_Device.setEthernetPort(stringEthernetPort);

        // Raised after all setters, so listeners see a complete set of hardware values.
        m_RXTX_Device.eventHardwareInfoReady();
    }

    /* Software-Info
    -------------------------------------------------------- */
    public boolean requestSoftwareInfo()
    {
        if (m_RXTX_Device == null) return false;

        return m_RXTX_Device.sendCommand(RXTX_CommandHandler.COMMANDID_REQUEST_SOFTWAREINFO);
    }

    public void parseSoftwareInfo(String p_CommandContent)
    {
        String stringParam = "";
        String stringValue = "";
        boolean boolValue = false;
        int intValue = 0;

        if (p_CommandContent == null) return;
        if (p_CommandContent.length() < 1) return;

        if (m_RXTX_Device == null) return;

        // Keys sit at even indices and values at the following odd index. For example,
        // "debugparse~,~true~,~ledMaxImages~,~8" sets debug parse to true and the maximum image
        // count to 8.
        String[] o_ContentArray = p_CommandContent.split(COMMAND_VALUEDIVIDER);
        if (o_ContentArray.length <= 0) return;

        // content is a list of parameter/value pairs
        for (int intContent = 0; intContent < o_ContentArray.length - 1; intContent += 2)
        {
            // The loop bound of length - 1 skips a trailing key that has no value; keys that match
            // none of the branches below are ignored, as are LED limits that are not numbers.
            stringParam = o_ContentArray[intContent];
            stringParam = stringParam.trim();
            stringValue = o_ContentArray[intContent + 1];
            stringValue = stringValue.trim();

            try
            {
                if (RXTX_CommandHandler.COMMANDID_DEBUGPARSE.equals(stringParam) == true)
                {
                    boolValue = Boolean.parseBoolean(stringValue);
                    m_RXTX_Device.setDebugParse(boolValue);
                }
                else if (RXTX_CommandHandler.COMMANDID_DEBUGRUNTIME.equals(stringParam) == true)
                {
                    boolValue = Boolean.parseBoolean(stringValue);
                    m_RXTX_Device.setDebugRuntime(boolValue);
                }
                else if (RXTX_CommandHandler.COMMANDID_NEW_SCRIPT.equals(stringParam) == true)
                {
                    boolValue = Boolean.parseBoolean(stringValue);
                    m_RXTX_Device.setNewScript_Exists(boolValue);
                }
                else if (RXTX_CommandHandler.COMMAND_LED_MAXSTRIPES.equals(stringParam) == true)
                {
                    intValue = Integer.parseInt(stringValue);
                    m_RXTX_Device.setLED_MaxStripes(intValue);
                }
                else if (RXTX_CommandHandler.COMMAND_LED_MAXPIXELSPERSTRIPE.equals(stringParam) == true)
                {
                    intValue = Integer.parseInt(stringValue);
                    m_RXTX_Device.setLED_MaxPixelsPerStripe(intValue);
                }
                else if (RXTX_CommandHandler.COMMAND_LED_MAXIMAGES.equals(stringParam) == true)
                {
                    intValue = Integer.parseInt(stringValue);
                    m_RXTX_Device.setLED_MaxImages(intValue);
                }
                else if (RXTX_CommandHandler.COMMAND_LED_MAXPIXELSPERIMAGE.equals(stringParam) == true)
                {
                    intValue = Integer.parseInt(stringValue);
                    m_RXTX_Device.setLED_MaxPixelsPerImage(intValue);
                }
            }
            catch (NumberFormatException e)
            {
            }
        }

    }

    /* Pins
    -------------------------------------------------------- */
    public boolean requestPins()
    {
        if (m_RXTX_Device == null) return false;

        return m_RXTX_Device.sendCommand(RXTX_CommandHandler.COMMANDID_REQUEST_PINS);
    }

    /**
     * Content fields are GPIO, name, position, position index, then any number of class names. A
     * Pin is built only for a GPIO not yet known to the device; a pin that already exists is left
     * unchanged.
     */
    public void parsePins(String p_CommandContent)
    {
        String stringGPIO = "";
        String stringName = "";
        String stringPosition = "";
        int intPosIndex = 0;

        Pin o_Pin = null;

        if (p_CommandContent == null) return;
        if (p_CommandContent.length() < 1) return;

        if (m_RXTX_Device == null) return;

        ArrayList<String> o_ClassNames = new ArrayList<String>();

        String[] o_PinArray = p_CommandContent.split(COMMAND_VALUEDIVIDER);
        // Content with fewer fields than Pin.s_ParamCount is dropped without any effect.
        if (o_PinArray.length < Pin.s_ParamCount) return;

        stringGPIO = o_PinArray[0];
        try
        {
            stringName = o_PinArray[1];
            stringPosition = o_PinArray[2];
            // Integer.decode accepts decimal, "0x"/"#" hex and leading-zero octal, so "0x1A" and
            // "26" give the same index; a bad number ends parsing without creating a pin.
            intPosIndex = Integer.decode(o_PinArray[3]);
        }
        catch (Exception e)
        {
            return;
        }


        o_Pin = Pin.getPin_ByGPIO(m_RXTX_Device, o_PinArray[0]);
        if (o_Pin == null)
        {
            String stringPossibleObject;
            // Class names start after the four fixed fields at index 4; an empty list results when
            // only the fixed fields were sent.
            for (int intPossibleObect = 4; intPossibleObect < o_PinArray.length; intPossibleObect++)
            {
                stringPossibleObject = o_PinArray[intPossibleObect];
                if (stringPossibleObject == null) continue;
                o_ClassNames.add(stringPossibleObject);
            }

            o_Pin = new Pin(m_RXTX_Device, stringGPIO, stringName, stringPosition, intPosIndex, o_ClassNames);
        }
    }

    /* ClassDescriptions
    -------------------------------------------------------- */
    public boolean requestClassDescriptions()
    {
        if (m_RXTX_Device == null) return false;

        return m_RXTX_Device.sendCommand(RXTX_CommandHandler.COMMANDID_REQUEST_CLASSDESCRIPTIONS);
    }

    /**
     * Content is one class segment followed by one "~PARAM~" segment per parameter. The class
     * segment is base class, class name, remark, available flag, then possible child class names.
     * Each parameter segment holds name, type, min, max, default, remark, and then value/remark
     * pairs.
     */
    public void parseClassDescriptions(String p_CommandContent)
    {
        if (p_CommandContent == null) return;
        if (p_CommandContent.length() < 1) return;

        String stringBaseClassName = "";
        String stringClassName = "";
        String stringClassRemark = "";
        String stringAvailable = "";
        boolean boolAvailable = false;

        String stringParamName = "";
        String stringParamType = "";
        String stringParamDescription = "";
        String stringMinValue = "";
        String stringMaxValue = "";
        String stringDefaultValue = "";
        String stringParamRemark = "";

        ClassDescription o_ClassDescription = null;
        ClassDescription.ParamDescription o_ParamDescription = null;

        if (m_RXTX_Device == null) return;

        String[] o_ContentArray = p_CommandContent.split(RXTX_CommandHandler.COMMAND_PARAMDIVIDER);
        if (o_ContentArray.length < 1) return;

        String stringClassDescription = o_ContentArray[0];
        // At least the four fixed class fields are required; without them nothing is created or
        // changed.
        String[] o_ClassDescriptionArray = stringClassDescription.split(RXTX_CommandHandler.COMMAND_VALUEDIVIDER);
        if (o_ClassDescriptionArray.length < 4) return;

        stringBaseClassName = o_ClassDescriptionArray[0];
        stringClassName = o_ClassDescriptionArray[1];
        stringClassRemark = o_ClassDescriptionArray[2];
        stringAvailable = o_ClassDescriptionArray[3];
        stringAvailable = stringAvailable.trim();
        try
        {
            boolAvailable = Boolean.parseBoolean(stringAvailable);
        }
        catch (Exception e)
        {
            boolAvailable = false;
        }

        // A description is identified by base class and class name together, so a repeated message
        // updates the existing object instead of adding a second one.
        o_ClassDescription = ClassDescription.getClassDescription(m_RXTX_Device, stringBaseClassName, stringClassName);
        if (o_ClassDescription == null)
        {
            o_ClassDescription = new ClassDescription(m_RXTX_Device, stringBaseClassName, stringClassName, stringClassRemark, boolAvailable);
        }
        else
        {
            o_ClassDescription.setAvailable(boolAvailable);
            // A changed parameter count marks the parameter descriptions invalid. For example, an
            // existing description with 3 parameters and a message with 4 "~PARAM~" segments
            // (length 5) sets the flag.
            if (o_ClassDescription.getParamDescriptionCount() != o_ContentArray.length - 1)
            {
                o_ClassDescription.setParamDescriptionsInvalidated(true);
            }
        }

        /* PossibleChildren
        -------------------------------------------------------- */
        o_ClassDescription.clearPossibleChildren();
        if (o_ClassDescriptionArray.length > 4)
        {
            String stringPossibleChild = "";
            for (int intPossibleChild = 4; intPossibleChild < o_ClassDescriptionArray.length; intPossibleChild++)
            {
                stringPossibleChild = o_ClassDescriptionArray[intPossibleChild];
                o_ClassDescription.addPossibleChild(stringPossibleChild);
            }
        }

        // Parameter segment i maps to parameter description i - 1, because segment 0 is the class
        // segment; empty segments leave their description untouched.
        for (int intParam = 1; intParam < o_ContentArray.length; intParam++)
        {
            stringParamDescription = o_ContentArray[intParam];
            if (stringParamDescription.length() > 0)
            {
                o_ParamDescription = o_ClassDescription.getParamDescription(intParam - 1);
                String[] o_ParamDescriptionArray = stringParamDescription.split(RXTX_CommandHandler.COMMAND_VALUEDIVIDER);
                // Segments with fewer than four fields are skipped; the fields after the fourth
                // are read inside the try, so a short segment raises no error here.
                if (o_ParamDescriptionArray.length >= 4)
                {
                    // A segment of four or five fields has no default or remark of its own.
                    stringDefaultValue = "";
                    stringParamRemark = "";
                    try
                    {
                        stringParamName = o_ParamDescriptionArray[0];
                        stringParamType = o_ParamDescriptionArray[1];
                        stringMinValue = o_ParamDescriptionArray[2];
                        stringMaxValue = o_ParamDescriptionArray[3];
                        stringDefaultValue = o_ParamDescriptionArray[4];
                        stringParamRemark = o_ParamDescriptionArray[5];
                    }
                    catch (Exception e)
                    {
                        int i = 0;
                    }

                    if (o_ParamDescription != null)
                    {
                        boolean boolChanged = false;
                        // Only a change of type marks the descriptions invalid; changes of name,
                        // limits, default or remark do not.
                        boolChanged = o_ParamDescription.setType(stringParamType);
                        if (boolChanged == true)
                        {
                            o_ClassDescription.setParamDescriptionsInvalidated(true);
                        }

                        o_ParamDescription.setName(stringParamName);
                        o_ParamDescription.setMinValue(stringMinValue);
                        o_ParamDescription.setMaxValue(stringMaxValue);
                        o_ParamDescription.setDefautValue(stringDefaultValue);
                        o_ParamDescription.setRemark(stringParamRemark);
                    }
                    else
                    {
                        o_ParamDescription = new ClassDescription.ParamDescription(o_ClassDescription, stringParamName, stringParamType, stringMinValue, stringMaxValue, stringDefaultValue, stringParamRemark);
                    }

                    // Possible values are cleared and rebuilt on every message, so values that are
                    // no longer sent disappear.
                    o_ParamDescription.clearParamPossibleValues();
                    if (o_ParamDescriptionArray.length > 6)
                    {
                        // possible values follow as value/remark pairs
                        ClassDescription.ParamPossibleValue o_ParamPossibleValue;
                        String stringPossibleValue = "";
                        String stringPossibleValueRemark = "";
                        for (int intPossibleValue = 6; intPossibleValue < o_ParamDescriptionArray.length; intPossibleValue += 2)
                        {
                            stringPossibleValueRemark = "";
                            stringPossibleValue = o_ParamDescriptionArray[intPossibleValue];
                            // A trailing value without a remark gets an empty remark, so
                            // "a~,~r1~,~b" after the six fields gives the pairs (a, r1) and (b,
                            // "").
                            if (intPossibleValue + 1 < o_ParamDescriptionArray.length)
                            {
                                stringPossibleValueRemark = o_ParamDescriptionArray[intPossibleValue + 1];
                            }

                            // The new object is passed its parameter description and not stored
                            // here, so it is that constructor's job to attach it.
                            o_ParamPossibleValue = new ClassDescription.ParamPossibleValue(o_ParamDescription, stringPossibleValue, stringPossibleValueRemark);
                        }
                    }
                }
            }
        }

        // The root script class is proofed only after the description has been fully rebuilt.
        m_RXTX_Device.setClassDescriptionReceived(true);

        ScriptClass o_ScriptClass_Root = ScriptClass.getScriptClass_Root(m_RXTX_Device);
        if (o_ScriptClass_Root != null)
        {
            o_ScriptClass_Root.proof(true);
        }

        // The invalidation flag stays set while the root is proofed and is cleared only
        // afterwards, so the next message starts from a clean flag.
        o_ClassDescription.setParamDescriptionsInvalidated(false);
    }

    /* Script
    -------------------------------------------------------- */
    public void parseScript(String p_CommandContent)
    {
        if (p_CommandContent == null) return;

        if (m_RXTX_Device == null) return;

        // The boolean result of ScriptClass.parseScript is not acted on; the script is parsed
        // directly into the device's script classes.
        if (ScriptClass.parseScript(m_RXTX_Device, p_CommandContent) == false)
        {
        }
    }


    /* LEDImage
    -------------------------------------------------------- */
    public void writeLEDImage(String p_ImageString)
    {
        if (p_ImageString == null) return;
    }
    /**
     * The image number is sent as a decimal text parameter. For example, 3 is sent as "3" after
     * the requestimage id.
     */
    public boolean requestImage(int p_ImageNumber)
    {
        String stringImageNumber = String.valueOf(p_ImageNumber);
        return m_RXTX_Device.sendCommand(RXTX_CommandHandler.COMMANDID_REQUEST_IMAGE, stringImageNumber);
    }
    /**
     * The first three characters are a header read as bytes: image number, then the width as low
     * byte and high byte. The whole content, header included, is stored as the device's image
     * string for that number.
     */
    public void parseImage(String p_CommandContent)
    {
        if (p_CommandContent == null) return;
        // The three header characters are needed.
        if (p_CommandContent.length() < ImagesTools.HEADER_LENGTH) return;

        if (m_RXTX_Device == null) return;

        // Masking with 0xFF keeps each value in the range 0 to 255 even if a character holds a
        // larger code.
        int intImageNumber = p_CommandContent.charAt(0) & 0xFF;
        int intByteLow = p_CommandContent.charAt(1) & 0xFF;
        int intByteHigh = p_CommandContent.charAt(2) & 0xFF;

        // Little-endian width: for a low byte 0x40 and a high byte 0x01 the width is 1 * 256 + 64
        // = 320.
        int intImageWidth = intByteHigh * 256 + intByteLow;

        m_RXTX_Device.setLED_ImageString(intImageNumber, p_CommandContent);
    }
}
