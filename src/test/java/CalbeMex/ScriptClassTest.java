/*
 * One RXTX_Device is filled once with pin and class descriptions, each fed as a framed command
 * through RXTX_CommandHandlerTest.receive. Every test then works on that device's script. Each
 * test begins by parsing its own script, which replaces the device's script, so the result does
 * not depend on the order the tests run in. The class descriptions fix which child classes each
 * class lists and which parameters it takes, and the parse and proof checks rely on them.
 */
package CalbeMex;

import static org.junit.Assert.*;

import ValdeRel.RXTX_CommandHandlerTest;
import ValdeRel.RXTX_Device;
import org.junit.BeforeClass;
import org.junit.Test;

/** Parsing a script into classes, showing it again, and the parser's and proof's refusals. */
public class ScriptClassTest
{
    /**
     * This separates a class description from each of its parameter descriptions.
     */
    static final String P = "~PARAM~";
    /** Class descriptions as a device sends them; Blink is an action that Sequence does not list. */
    static final String[] CLASSES = {
        "root~,~root~,~Script~,~true~,~setup~,~loop",
        "setup~,~setup~,~Runs once~,~true~,~Sequence",
        "loop~,~loop~,~Runs always~,~true~,~Button",
        "input~,~Button~,~Push button~,~true~,~Pressed" + P + "name~,~name~,~~,~~,~~,~Name" + P
            + "pullup~,~bool~,~~,~~,~true~,~Pull-up" + P + "pin~,~pin~,~~,~~,~~,~Input pin",
        "condition~,~Pressed~,~Button state~,~true~,~Sequence" + P + "state~,~int~,~0~,~1~,~1~,~State",
        "actionsequence~,~Sequence~,~Actions~,~true~,~SetColor" + P + "name~,~name~,~~,~~,~~,~Name",
        "action~,~SetColor~,~Color~,~true~,~LED" + P + "name~,~name~,~~,~~,~~,~Name" + P
            + "count~,~variable~,~~,~~,~~,~Counter" + P + "color~,~colorrgba~,~~,~~,~255,0,0,255~,~Color",
        "action~,~Blink~,~Blink~,~true~,~LED" + P + "name~,~name~,~~,~~,~~,~Name",
        "output~,~LED~,~LED stripe~,~true~,~none" + P + "name~,~name~,~~,~~,~~,~Name" + P
            + "pin~,~pin~,~~,~~,~~,~Output pin" + P + "image~,~int~,~0~,~7~,~0~,~Image number"};
    /**
     * Pin descriptions are sent before the class descriptions.
     */
    static final String[] PINS = {"requestpins~2~,~D2~,~l~,~0~,~Button~,~LED", "requestpins~13~,~D13~,~r~,~0~,~LED"};
    static final String SCRIPT = "setup[Sequence(s1)[SetColor(c1,@v1,255,0,0,255)[LED(l1,13,0)[]]]]"
        + "loop[Button(b1,true,2)[Pressed(1)[Sequence(s2)[]]]]";
    /**
     * The device is shared by all tests and set once in describeClasses.
     */
    static RXTX_Device s_Device;

    @BeforeClass
    public static void describeClasses()
    {
        s_Device = new RXTX_Device();
        java.util.ArrayList<String> o_Commands = new java.util.ArrayList<>(java.util.Arrays.asList(PINS));
        for (String stringClass : CLASSES) o_Commands.add("requestclassdescriptions~" + stringClass);
        // Each command is wrapped in the ~COMMAND~ and ~END~ markers, as if the device had sent
        // it.
        for (String stringCommand : o_Commands) RXTX_CommandHandlerTest.receive(s_Device, "~COMMAND~" + stringCommand + "~END~");
    }

    @Test
    public void parsedScriptShownAndParsedAgainIsTheSame()
    {
        assertTrue(ScriptClass.parseScript(s_Device, SCRIPT.replace("@v1", "v1")));
        assertEquals(ScriptClass.PROOF_OK, ScriptClass.proof(s_Device));
        String stringShown = ScriptClass.createScriptString_ToShow(s_Device);
        // The shown form puts each part on its own line, indented by depth, with ", " between
        // parameters.
        assertTrue(stringShown.contains("\n    Button(b1, true, 2) ["));
        // With the line breaks removed, the shown form parses again.
        assertTrue(ScriptClass.parseScript(s_Device, stringShown.replace("\n", "")));
        assertEquals(SCRIPT, ScriptClass.createScriptString_ToSend(s_Device));
    }

    @Test
    public void childThatTheParentDoesNotListIsAProofError()
    {
        // Parsing accepts Blink under Sequence. Only proof reports that Sequence does not list it.
        assertTrue(ScriptClass.parseScript(s_Device, "setup[Sequence(s1)[Blink(k1)[]]]loop[]"));
        assertEquals(ScriptClass.PROOF_ERROR, ScriptClass.proof(s_Device));
    }

    @Test
    public void parserRefusesUnknownClassWrongParameterCountAndMissingBracket()
    {
        String[][] stringCases = {
            {"setup[Foo()[]]loop[]", "Unknown Class: Foo"},
            {"setup[Sequence(a,b)[]]loop[]", "wrong amount of parameter"},
            {"setup[Sequence(s1)[loop[]", "Missing char ]"}};
        for (String[] stringCase : stringCases)
        {
            // For each case the parse fails, s_ErrorParse names the reason, and the device's
            // script is reset to an empty setup and loop.
            assertFalse(ScriptClass.parseScript(s_Device, stringCase[0]));
            assertTrue(ScriptClass.s_ErrorParse, ScriptClass.s_ErrorParse.contains(stringCase[1]));
            assertEquals("setup[]loop[]", ScriptClass.createScriptString_ToSend(s_Device));
        }
    }

    @Test
    public void lastVectorParameterMayBeLeftOut()
    {
        // SetColor declares name, variable and colorrgba. Here the colour is left out and the
        // script still parses.
        assertTrue(ScriptClass.s_ErrorParse, ScriptClass.parseScript(s_Device, "setup[Sequence(s1)[SetColor(c1,v1)[]]]loop[]"));
    }

    @Test
    public void deletedPartHandsItsValuesToTheFirstReferenceAndTheOthersFollowIt()
    {
        // Four Sequences share the name p; the second, third and fourth refer to the first.
        assertTrue(ScriptClass.parseScript(s_Device, "setup[Sequence(p)[]Sequence(p)[]Sequence(p)[]Sequence(p)[]]loop[]"));
        ScriptClass o_Setup = ScriptClass.getScriptClass_Root(s_Device).getChild(0);
        ScriptClass o_First = o_Setup.getChild(1);
        // After the first is closed, the former second part owns the values, and the two remaining
        // parts refer to it.
        o_Setup.getChild(0).close(false);
        assertNull(o_First.getReferenceToClass());
        assertEquals(3, o_Setup.getChildCount());
        for (int intChild = 1; intChild < 3; intChild++) assertSame(o_First, o_Setup.getChild(intChild).getReferenceToClass());
    }

    @Test
    public void refusedRenameKeepsTheNameOfThePartAndInTheNamesList()
    {
        // Each case renames the first Sequence: to "init", the name of another Sequence, and to ""
        // while a Sequence in loop shares its name.
        String[][] stringCases = {
            {"setup[Sequence(onpress)[SetColor(c1,@v1,255,0,0,255)[]]Sequence(init)[]]loop[]", "init"},
            {"setup[Sequence(onpress)[]]loop[Button(b1,true,2)[Pressed(1)[Sequence(onpress)[]]]]", ""}};
        for (String[] stringCase : stringCases)
        {
            assertTrue(ScriptClass.parseScript(s_Device, stringCase[0]));
            ScriptClass o_Sequence = ScriptClass.getScriptClass_Root(s_Device).getChild(0).getChild(0);
            // Both renames are refused, so the part keeps "onpress" and the names list still holds
            // it.
            o_Sequence.setParamValues(new java.util.ArrayList<>(java.util.Arrays.asList(stringCase[1])), false);
            assertEquals("onpress", o_Sequence.getName());
            assertNotNull(ScriptClass.ScriptNames.getNameReference(s_Device, "Sequence", "onpress"));
        }
    }
}
