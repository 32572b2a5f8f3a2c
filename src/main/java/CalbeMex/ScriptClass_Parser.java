/*
 * Turns a bracketed script text into a tree of ScriptNode objects and checks each node against
 * class descriptions that ClassDescription looks up for a given RXTX_Device. The outer parser
 * makes a fresh StringParser on every parse and exposes that parser's root node and error text.
 * StringParser keeps a FIFO queue of ParserNode items, each pairing a tree node with text still to
 * read. detectScriptNodes takes one item at a time, splits off the first Name(params)[block] group
 * and creates the child node. It queues each ';'-separated piece of the block under that child and
 * queues the remaining text back at the parent's level, so the tree is built level by level. Each
 * new node is then checked for an allowed parent/child base-class pairing and for parameter count
 * and types, and the first failure stops the parse with a message in the error string.
 */
package CalbeMex;

import ValdeRel.RXTX_Device;

import java.util.ArrayList;

public class ScriptClass_Parser {

    /**
     * Delimiters used by every scan in this file; the fields are static and not final, so a change
     * affects all parsers at once. A script item reads as Name(p1, p2)[child; child], for example
     * setup[a;b] gives a setup node with children a and b.
     */
    public static char BLOCK_START = '[';
    public static char BLOCK_END = ']';
    public static char BLOCK_SEPERATOR = ';';
    public static char PARAM_START = '(';
    public static char PARAM_END = ')';
    public static String PARAM_SEPERATOR = ",";
    
    
    /**
     * Passed on to each StringParser; parsing fails at once, with an empty error message, while it
     * is null.
     */
    private RXTX_Device m_RXTX_Device;

    /**
     * Parser of the most recent parse call; null before the first parse and after close, which
     * makes getErrorString return an empty string and getScriptNode_Root return null.
     */
    private StringParser m_StringParser;


    /// <summary>
    /// Parses Script strings to a script tree
    /// </summary>
    public ScriptClass_Parser(RXTX_Device p_RXTX_Device) 
    {
        m_RXTX_Device = p_RXTX_Device;
    }

    /**
     * Drops the root and queue of the current StringParser and forgets it, so the getters give
     * empty results until parse runs again.
     */
    public void close()
    {
        if(m_StringParser != null)
        {
            m_StringParser.close();
            m_StringParser = null;
        }
    }
    
    public boolean parse(String p_ScriptString)
    {
        // A new StringParser per call means the root, queue and error text of this parse start
        // from fresh members rather than from the previous script's.
        m_StringParser = new StringParser(m_RXTX_Device);
        return m_StringParser.parseScriptString(p_ScriptString);
    }
    
    public String getErrorString()
    {
        if(m_StringParser == null)
            return "";
        return m_StringParser.getErrorString();
    }

    /// <summary>
    /// Root Node of the last parsed script tree
    /// </summary>
    public ScriptNode getScriptNode_Root()
    {
        if(m_StringParser == null)
            return null;
        return m_StringParser.getScriptNode_Root();
    }

    
    /// <summary>
    /// Represents a node in the script tree.
    /// </summary>
    public static class ScriptNode
    {

        /**
         * Children in insertion order; addChild keeps each node at most once.
         */
        private ArrayList<ScriptNode> m_ChildScriptNodes;
        private ScriptNode m_ScriptNode_Parent;
        private String m_ClassName;
        /**
         * Raw parameter texts, filled in place by splitParams and later trimmed and joined by the
         * parameter check; getParameters hands out this live list, so callers see and can change
         * it.
         */
        private ArrayList<String> m_Paramters;


        /**
         * Linking happens here: a non-null parent receives this node as its last child, so
         * creating a node is enough to place it in the tree.
         */
        public ScriptNode(ScriptNode p_ScriptNode_Parent)
        {
            // initMembers sets the parent to null, so it has to run before the parent is stored.
            initMembers();
            
            m_ScriptNode_Parent = p_ScriptNode_Parent;
            if (p_ScriptNode_Parent != null)
                p_ScriptNode_Parent.addChild(this);
        }

        private void initMembers()
        {
            m_ScriptNode_Parent = null;
            m_ChildScriptNodes = new ArrayList<ScriptNode>();
            m_Paramters = new ArrayList<String>();
        }
        
        /// <summary>
        /// Which ScriptItem Class this node represents.
        /// </summary>
        public void setClassName(String p_ClassName)
        {
            m_ClassName = p_ClassName;
        }
        public String getClassName()
        {
            return m_ClassName;
        }

        /// <summary>
        /// Parent Node in script tree
        /// </summary>
        public ScriptNode getScriptNode_Parent()
        {
            return m_ScriptNode_Parent;
        }

        /// <summary>
        /// Child Nodes in script tree
        /// </summary>
        public void addChild(ScriptNode p_ScriptNode_Child)
        {
            // Null and already-present nodes are ignored; contains uses equals, which ScriptNode
            // does not override, so a duplicate means the same instance.
            if (p_ScriptNode_Child == null)
                return;
            if (m_ChildScriptNodes.contains(p_ScriptNode_Child))
                return;
            m_ChildScriptNodes.add(p_ScriptNode_Child);
        }
        
        /// <summary>
        /// Child Nodes in script tree
        /// </summary>
        public int getChildCount()
        {
            return m_ChildScriptNodes.size();
        }
        
        public ScriptNode getChild(int p_Index)
        {
            // Out-of-range indexes give null rather than an exception; getParameter below does the
            // same.
            if (p_Index < 0 || p_Index >= m_ChildScriptNodes.size())
                return null;

            return m_ChildScriptNodes.get(p_Index);
        }


        /// <summary>
        /// List of parameters in string format
        /// </summary>
        public int getParameterCount()
        {
            return m_Paramters.size();
        }
        
        public String getParameter(int p_Index)
        {
            if (p_Index < 0 || p_Index >= m_Paramters.size())
                return null;

            return m_Paramters.get(p_Index);
        }
        
        public ArrayList<String> getParameters()
        {
            return m_Paramters;
        }

        // Joins all parameters from the start position on into a single parameter
        public void summarizeVectorParameters(int p_StartPosition)
        {
            // Trims each parameter from p_StartPosition to the end and joins them with
            // PARAM_SEPERATOR, then deletes all but the first of them and stores the joined text
            // in its place. For parameters [a, ' 1', ' 2', ' 3'] and start 1 the result is [a,
            // '1,2,3']. The start must be a valid index, since set throws for an index at or past
            // the end.
            StringBuilder o_StringBuilder = new StringBuilder();
            for (int intParam = p_StartPosition; intParam < getParameterCount(); intParam++)
            {
                o_StringBuilder.append(getParameter(intParam).trim());
                if (intParam < getParameterCount() - 1)
                    o_StringBuilder.append(PARAM_SEPERATOR);
            }
            // Removing from the end backwards keeps the lower indexes stable while the tail is
            // dropped.
            for (int intParam = getParameterCount() - 1; intParam > p_StartPosition; intParam--)
                m_Paramters.remove(intParam);
            m_Paramters.set(p_StartPosition, o_StringBuilder.toString());
        }
    }

    /**
     * Queue item pairing the tree node that will receive the parsed items with the text still to
     * parse for it.
     */
    public static class ParserNode
    {
        public ParserNode(ScriptNode p_ScriptNode, String p_StringToParse)
        {
            m_ScriptNode = p_ScriptNode;
            m_StringToParse = p_StringToParse;
        }

        public ScriptNode getScriptNode()
        {
            return m_ScriptNode;
        }
        public String getStringToParse()
        {
            return m_StringToParse;
        }
        
        // Parser Information
        private ScriptNode m_ScriptNode; 
        private String m_StringToParse;

    };


    public static String removeLineFeeds(String p_String)
    {
        // Deletes every line feed and carriage return rather than replacing them with a space, so
        // text split across lines is joined directly: 'a' followed by a line break and 'b' becomes
        // 'ab'. Outer whitespace is trimmed before each pass.
        String stringRet = p_String;
        stringRet = stringRet.trim().replace("\n", "");
        stringRet = stringRet.trim().replace("\r", "");
        return stringRet;
    }


    /**
     * Fills the given list, or a new one when it is null, with the pieces of p_String between
     * occurrences of p_SplitChar; empty pieces are kept, so '1, 2,,3' yields '1', ' 2', '' and
     * '3'. A null string returns null and leaves the list untouched, while an empty string returns
     * the cleared list with no pieces.
     */
    public static ArrayList<String> splitParams( String p_String, String p_SplitChar, ArrayList<String> p_ListStrings)
    {
        // 'splitParams' does not remove any space characters, this needs to be done later!
        if(p_String == null)
            return null;
        if(p_ListStrings == null)
            p_ListStrings = new ArrayList<String>();
        // The list is cleared first, so a list passed in, such as a node's own parameter list, is
        // overwritten rather than appended to.
        p_ListStrings.clear();
        if(p_String.length() <= 0)
            return p_ListStrings;
        
        
        int intPos = p_String.indexOf(p_SplitChar);
        while(intPos >= 0)
        {
            p_ListStrings.add(p_String.substring(0, intPos));
            // Advancing by the separator's length lets a multi-character separator work as well.
            p_String = p_String.substring(intPos + p_SplitChar.length());
            
            intPos = p_String.indexOf(p_SplitChar);
        }
        p_ListStrings.add(p_String);
        return p_ListStrings;
    }

    // --------------------------------------------------------------------------------------------------------------------
    // --------------------------------------------------------------------------------------------------------------------

    public static class StringParser 
    {
        private RXTX_Device m_RXTX_Device;
      
        private ScriptNode m_ScriptNode_Root;

        /**
         * Work queue: items are taken from the front and new ones added at the back, so items
         * already waiting are handled before any queued while processing them.
         */
        private ArrayList<ParserNode> m_ParserNodes;
      

        /**
         * Reset to empty at the start of each parse; a few failures leave it empty, and some
         * append a second line to a message a helper has already set.
         */
        private String m_ErrorString;  // Error message when parse method fails
        

        public StringParser(RXTX_Device p_RXTX_Device)
        {
            m_RXTX_Device = p_RXTX_Device;
            initMembers();
        }
        
        private void initMembers()
        {
            m_ParserNodes = new ArrayList<ParserNode>();
        }

        public void close()
        {
            m_ScriptNode_Root = null;
            m_ParserNodes.clear();
        }
        
        /// <summary>
        /// Root Node in script tree
        /// </summary>
        public ScriptNode getScriptNode_Root()
        {
            return m_ScriptNode_Root;
        }

        /// <summary>
        /// Parses the script string into the script tree. String Text -> Script Tree 
        /// </summary>
        /// <param name="p_ScriptString">Script in string format.</param>
        /// <returns>True when the script was parsed without error.</returns>
        public boolean parseScriptString(String p_ScriptString)
        {
            // The error is reset first, so a failure for a null device, or for text made only of
            // line feeds, returns false with an empty message.
            m_ErrorString = "";
            if(m_RXTX_Device == null)
                return false;
            
            if (p_ScriptString == null || p_ScriptString.length() <= 0)
            {
                m_ErrorString = "Script is empty.";
                return false;
            }

            p_ScriptString = removeLineFeeds(p_ScriptString);
            if (p_ScriptString.length() <= 0)
                return false;
            
            // Create Root Node
            
            m_ScriptNode_Root = new ScriptNode(null);
            // The name 'root' is what detectScriptNodes passes to ClassDescription as the parent
            // name of top-level items.
            m_ScriptNode_Root.setClassName("root");

            // Add first Parser Node

            ParserNode o_ParserNode = new ParserNode(m_ScriptNode_Root, p_ScriptString);
            // The whole script becomes the single starting queue item, attached to the root.
            m_ParserNodes.add(o_ParserNode);


            // Interpret Script
            
            return detectScriptNodes();
        }
        
        /**
         * Processes queue items until the queue is empty or the first error, returning true only
         * when every item produced a valid node. An item such as 'setup[a;b] loop[c]' under the
         * root yields a setup child, queues 'a' and 'b' under that child and queues 'loop[c]'
         * again under the root.
         */
        public boolean detectScriptNodes()
        {
            int intFound = 0;
            int intPos_Start = -1;
            int intPos_End = -1;
            ArrayList<String> o_VectorBlock = new ArrayList<String>();
            while(m_ParserNodes.size() > 0)
            {
                intFound = 0;
                intPos_Start = -1;
                intPos_End = -1;
                o_VectorBlock.clear();
                
                // Taking from the front keeps the queue in FIFO order.
                ParserNode ptrScriptParserNode = m_ParserNodes.get(0);
                m_ParserNodes.remove(0);
                ScriptNode ptrScriptNode_Parent = ptrScriptParserNode.getScriptNode();

                String stringBlock;
                String stringRest;
                String stringToParse = ptrScriptParserNode.getStringToParse();
                stringToParse = stringToParse.trim();
                // Finds the first '[' and its matching ']' by tracking nesting depth, stopping at
                // the match so later groups stay in the rest text; for 'a[b[c]]d' the block is
                // 'b[c]' and the rest is 'd'.
                for (int intChar = 0; intChar < stringToParse.length(); intChar++)
                {
                    char o_Char = stringToParse.charAt(intChar);
                    if (o_Char == BLOCK_START)
                    {
                        if (intFound == 0)
                            intPos_Start = intChar;
                        intFound++;
                    }
                    if (o_Char == BLOCK_END)
                    {
                        intFound--;
                        if (intFound == 0)
                        {
                            intPos_End = intChar;
                            break;
                        }
                    }
                }
                // A positive depth at the end means an unclosed '['; a negative one means a ']'
                // came first.
                if (intFound != 0)
                {
                    if (intFound > 0)
                        m_ErrorString = "Missing char ]";
                    else
                        m_ErrorString = "Missing char [";
                    return false;
                }

                
                String stringClassNameParams;
                // Without a full bracket pair the whole text is a class name with optional
                // parameters and gives a leaf node with no queued children.
                if(intPos_Start >= 0 && intPos_End >= 0)
                {
                    stringBlock = stringToParse.substring(intPos_Start+1, intPos_End);
                    stringBlock = stringBlock.trim();
                    // Each piece of the block split at top-level ';' becomes a queue item for the
                    // new child.
                    detectScriptSubBlocks(stringBlock, o_VectorBlock);
                    
                    stringRest = stringToParse.substring(intPos_End + 1, stringToParse.length());
                    stringRest = stringRest.trim();
                    
                    stringClassNameParams = stringToParse.substring(0, intPos_Start);
                }
                else
                {
                    stringBlock = "";
                    stringRest = "";
                    stringClassNameParams = stringToParse;
                }
                

                {
                    //Create new child node with ScriptItem-Class, Parse Parameters, Create node in Tree
                    stringClassNameParams = stringClassNameParams.trim();
                    // Text such as '[x]' with nothing before the bracket, or an empty piece left
                    // by a trailing ';', stops the parse here.
                    if (stringClassNameParams.length() <= 0)
                    {
                        m_ErrorString = "Missing ClassName: " + stringToParse;
                        return false;
                    }
                    
                    // The child is attached to its parent before its name and parameters are
                    // checked, so a failed parse leaves a partial tree under the root.
                    ScriptNode ptrScriptNode_Child = new ScriptNode(ptrScriptNode_Parent);
                    
                    // Add VectorBlocks to child parsers
                    if (o_VectorBlock.size() > 0)
                    {
                        // Children are queued before the rest text, yet both go to the back of the
                        // queue, so they run after items already waiting.
                        for (int intString = 0; intString < o_VectorBlock.size(); intString++)
                        {
                            ParserNode ptrScriptParserNode_New = new ParserNode(ptrScriptNode_Child, o_VectorBlock.get(intString));
                            m_ParserNodes.add(ptrScriptParserNode_New);
                        } 
                    }

                    // Add Rest string to new parser at parent node level
                    if (stringRest.length() > 0)
                    {
                        ParserNode ptrScriptParserNode_New = new ParserNode(ptrScriptNode_Parent, stringRest);
                        m_ParserNodes.add(ptrScriptParserNode_New);
                    }

                    // findClassNameParams sets the child's name and raw parameters; on failure a
                    // second line is appended to whatever message it left.
                    if(findClassNameParams(ptrScriptNode_Child, stringClassNameParams) == false)
                    {
                        m_ErrorString += "\nMissing ClassName: " + ptrScriptNode_Child.getClassName();
                        return false;
                    }


                    ClassDescription ptrClassDescription_Parent;
                    // The parent name is 'root' for top-level items, otherwise the name set when
                    // the parent itself was parsed.
                    ptrClassDescription_Parent = ClassDescription.getClassDescription(m_RXTX_Device, ptrScriptNode_Parent.getClassName());
                    if (ptrClassDescription_Parent == null)
                    {
                        ptrClassDescription_Parent = new ClassDescription.ClassDescription_Error(m_RXTX_Device, ptrScriptNode_Parent.getClassName());

                        m_ErrorString = "unknowm class: " + ptrScriptNode_Parent.getClassName();
                        return false;
                    }

                    ClassDescription ptrClassDescription_Child;
                    ptrClassDescription_Child = ClassDescription.getClassDescription(m_RXTX_Device, ptrScriptNode_Child.getClassName());
                    if (ptrClassDescription_Child == null)
                    {
                        ptrClassDescription_Child = new ClassDescription.ClassDescription_Error(m_RXTX_Device, ptrScriptNode_Child.getClassName());
                        
                        // The node is renamed 'Error' before the message is built and the parse
                        // stops.
                        ptrScriptNode_Child.setClassName("Error");
                        
                        m_ErrorString = "unknowm class: " + ptrScriptNode_Child.getClassName();
                        return false;
                    }

                    
                    //Check Relations between classes in Script Tree
                    
                    if ("root".equals(ptrClassDescription_Parent.getBaseClassName()) ) 
                    {
                        // Under the root the child's class name, not its base class, is compared.
                        if ( !"setup".equals(ptrClassDescription_Child.getClassName()) && !"loop".equals(ptrClassDescription_Child.getClassName()))
                        {
                            m_ErrorString = "Class: " + ptrScriptNode_Child.getClassName() + " added to root is not 'setup' or 'loop'";
                            return false;
                        }
                    }
                    else if ("setup".equals(ptrClassDescription_Parent.getBaseClassName()) )
                    {
                        if ( !"actionsequence".equals(ptrClassDescription_Child.getBaseClassName()))
                        {
                            m_ErrorString = "Class: " + ptrScriptNode_Child.getClassName() + " added to setup is not 'actionsequence'";
                            return false;
                        }
                    }
                    else if ("loop".equals(ptrClassDescription_Parent.getBaseClassName()) )
                    {
                        if (!"input".equals(ptrClassDescription_Child.getBaseClassName()))
                        {
                            m_ErrorString = "Class: " + ptrScriptNode_Child.getClassName() + " added to loop is not 'input'";
                            return false;
                        }
                    }
                    else if ("input".equals(ptrClassDescription_Parent.getBaseClassName()) )  
                    {
                        if(!"condition".equals(ptrClassDescription_Child.getBaseClassName()))
                        {
                            m_ErrorString = "Class: " + ptrScriptNode_Child.getClassName() + " added to input is not 'condition'";
                            return false;
                        }
                    }
                    else if ("condition".equals(ptrClassDescription_Parent.getBaseClassName()) )
                    {
                        if (!"actionsequence".equals(ptrClassDescription_Child.getBaseClassName()))
                        {
                            m_ErrorString = "Class: " + ptrScriptNode_Child.getClassName() + " added to condition is not 'actionsequence'";
                            return false;
                        }
                    }
                    else if ("actionsequence".equals(ptrClassDescription_Parent.getBaseClassName()) )
                    {
                        if (!"action".equals(ptrClassDescription_Child.getBaseClassName()))
                        {
                            m_ErrorString = "Class: " + ptrScriptNode_Child.getClassName() + " added to actionsequence is not 'action'";
                            return false;
                        }
                    }
                    else if ("action".equals(ptrClassDescription_Parent.getBaseClassName()) )
                    {
                        if (!"output".equals(ptrClassDescription_Child.getBaseClassName()))
                        {
                            m_ErrorString = "Class: " + ptrScriptNode_Child.getClassName() + " added to action is not 'output'";
                            return false;
                        }
                    }
                    else if ("output".equals(ptrClassDescription_Child.getBaseClassName()) &&  !"action".equals(ptrClassDescription_Parent.getBaseClassName()) )
                    {
                        m_ErrorString = "Class: " + ptrScriptNode_Child.getClassName() + " output classes can only be added to an action class";
                        return false;
                    }


                    // Check if amount of parameters is correct!

                    if(checkParameters(ptrScriptNode_Child, ptrClassDescription_Child) == false)
                    {

                        m_ErrorString += "\nClass: " + ptrScriptNode_Child.getClassName() + " parameters are wrong";
                        return false;
                    }
                }
            }

            return true;
        }

        /**
         * Splits block text at ';' characters outside any square brackets, trimming each piece, so
         * 'a[x;y]; b' gives 'a[x;y]' and 'b'. Only square brackets are counted, so a ';' inside
         * parentheses at depth zero still splits. It always returns true.
         */
        private boolean detectScriptSubBlocks(String p_SubString, ArrayList<String> p_VectorString)
        {
            p_VectorString.clear();


            int intFound = 0;
            int intPosStart = 0;
            int intPosEnd = 0;
            String stringFound;

            String stringToParse = p_SubString;
            stringToParse = stringToParse.trim();
            
            intPosStart = 0;
            for (int intChar = 0; intChar < stringToParse.length(); intChar++)
            {
                char o_Char = stringToParse.charAt(intChar);
                if (o_Char == BLOCK_SEPERATOR && intFound == 0)
                {
                    intPosEnd = intChar;
                    stringFound = stringToParse.substring(intPosStart, intPosEnd);
                    stringFound = stringFound.trim();
                    
                    p_VectorString.add(stringFound);
                    intPosStart = intChar + 1;
                }
                if (o_Char == BLOCK_START)
                    intFound++;
                if (o_Char == BLOCK_END)
                    intFound--;
            }

            // For non-empty text intPosEnd is always an index inside it, so the last piece is
            // always added, even when it is empty after a trailing ';'; empty text adds nothing,
            // so '[]' gives a node with no children.
            if (intPosEnd < stringToParse.length())
            {
                stringFound = stringToParse.substring(intPosStart, stringToParse.length());
                stringFound = stringFound.trim();
                p_VectorString.add(stringFound);
            }
            return true;
        }


        /**
         * Splits 'Name(params)' into the class name, set on the node, and comma-separated
         * parameters stored raw in the node's own list, then checks that ClassDescription knows
         * the name. For 'foo( 1, 2)' the name is 'foo' and the parameters are '1' and ' 2' after
         * the outer trim of the parameter text. Text after the matching ')' is ignored, and
         * without a full pair the whole text is taken as the name.
         */
        private boolean findClassNameParams(ScriptNode p_ScriptNode, String p_ClassNameParams)
        {
            // These early failures return false without touching the error string.
            if (p_ScriptNode == null)
                return false;
            if (p_ClassNameParams == null)
                return false;
            if (p_ClassNameParams.length() <= 0)
                return false;

            int intFound = 0;
            int intPos_Start = -1;
            int intPos_End = -1;
            // Like the block scan, this finds the first '(' and its matching ')' by depth, so
            // nested parentheses stay inside the parameter text; commas inside them still split,
            // though.
            for (int intChar = 0; intChar < p_ClassNameParams.length(); intChar++)
            {
                char o_Char = p_ClassNameParams.charAt(intChar);
                if (o_Char == PARAM_START)
                {
                    if (intFound == 0)
                        intPos_Start = intChar;
                    intFound++;
                }

                if (o_Char == PARAM_END)
                {
                    intFound--;
                    if (intFound == 0)
                    {
                        intPos_End = intChar;
                        break;
                    }
                }
            }


            String stringClassName;
            String stringParams;
            if (intPos_Start >= 0 && intPos_End >= 0)
            {
                stringClassName = p_ClassNameParams.substring(0, intPos_Start);
                stringParams = p_ClassNameParams.substring(intPos_Start + 1, intPos_End);
            }
            else
            {
                stringClassName = p_ClassNameParams;
                stringParams = "";
            }

            
            stringClassName = stringClassName.trim();
            if (stringClassName.length() <= 0)
            {
                m_ErrorString = "Missing ClassName! " + p_ClassNameParams;
                return false;
            }
            p_ScriptNode.setClassName(stringClassName);
        
            
            stringParams = stringParams.trim();  
            ArrayList<String> o_Parameters = p_ScriptNode.getParameters();
            // Empty parameter text gives an empty list, not one empty parameter.
            splitParams(stringParams, PARAM_SEPERATOR, o_Parameters);   // parameters keep their space characters, they are removed later

            ClassDescription ptrClassDescription = null;
            ptrClassDescription = ClassDescription.getClassDescription(m_RXTX_Device, stringClassName);
            if (ptrClassDescription == null)
            {
                m_ErrorString = "Unknown Class: " + stringClassName;
                return false;
            }
            // Padding to one empty parameter lets a one-parameter class written without
            // parentheses pass the count check; its type check still runs on the empty text.
            if (ptrClassDescription.getParamDescriptionCount() == 1 && o_Parameters.size() == 0)
                o_Parameters.add(""); //one parameter required by class but no parameter exists, use an empty parameter

            return true;
        }


        // Check if ScriptNode Parameter have the correct amount and the correct type of parameters for the selected class
        boolean checkParameters(ScriptNode p_ScriptNode, ClassDescription p_ClassDescription)
        {
            ClassDescription.ParamDescription o_ParamDescription;

            String stringParameterValue;
            boolean boolOK = true;

            
            if(p_ScriptNode == null || p_ClassDescription == null)
            {
                m_ErrorString = " checkParameter NULL pointer";
                return false;
            }
            
            o_ParamDescription = null;
            stringParameterValue = "";
            // Check Parameter Count
            boolOK = true;
            
            // An actionsequence, action or output node with exactly one parameter returns true at
            // once and skips all type checks. Otherwise a mismatch passes only when the last
            // declared type is vectorstring, vector, vectorcolor or colorrgba and the node has at
            // least the declared count minus one; a class declaring (name, vector) accepts 'n, 1,
            // 2, 3' since 4 is at least 1.
            if(p_ScriptNode.getParameterCount() != p_ClassDescription.getParamDescriptionCount())
            {
                if (p_ClassDescription.getParamDescriptionCount() == 0)
                    boolOK = false;

                // Any other actionsequence count that differs from the declared count fails, since
                // no later branch sets boolOK back to true.
                if ("actionsequence".equals(p_ClassDescription.getBaseClassName()) )
                {
                    if (p_ScriptNode.getParameterCount() == 1)    //Actionsequence can have a single parameter
                        return true;  //RETURN HERE, NO FURTHER PARAMETER CHECK REQUIERED
                    else	//wrong amount of parameter is in script
                        boolOK = false;
                }
                else if ("action".equals(p_ClassDescription.getBaseClassName()) )
                {
                    if (p_ScriptNode.getParameterCount() == 1)	//Action can have a single parameter
                        return true;  //RETURN HERE, NO FURTHER PARAMETER CHECK REQUIERED
                }
                else if ("output".equals(p_ClassDescription.getBaseClassName()) )
                {
                    if (p_ScriptNode.getParameterCount() == 1) //Output with a single parameter -> No further parameter check required 
                        return true; //RETURN HERE, NO FURTHER PARAMETER CHECK REQUIERED
                }

                o_ParamDescription = p_ClassDescription.getParamDescription(p_ClassDescription.getParamDescriptionCount() - 1);

                if (o_ParamDescription == null)
                    boolOK = false;
                else if ("vectorstring".equals(o_ParamDescription.getType()) )
                {
                    if (p_ScriptNode.getParameterCount() < p_ClassDescription.getParamDescriptionCount() - 1)
                        boolOK = false;
                }
                else if ("vector".equals(o_ParamDescription.getType()) )
                {
                    if (p_ScriptNode.getParameterCount() < p_ClassDescription.getParamDescriptionCount() - 1)
                        boolOK = false;
                }
                else if ("vectorcolor".equals(o_ParamDescription.getType()) )
                {
                    if (p_ScriptNode.getParameterCount() < p_ClassDescription.getParamDescriptionCount() - 1)
                        boolOK = false;
                }
                else if ("colorrgba".equals(o_ParamDescription.getType()) )
                {
                    if (p_ScriptNode.getParameterCount() < p_ClassDescription.getParamDescriptionCount() - 1)
                        boolOK = false;
                }
                else
                    boolOK = false;

                if (!boolOK)
                {
                    m_ErrorString = "Class: " + p_ScriptNode.getClassName() + " wrong amount of parameter";
                    return false;
                }
            }

            int intParameter;
            // Only declared positions are visited; node parameters past them are checked by the
            // vector branches, which run from the current position to the end of the node's list.
            // Types not named below pass unchecked.
            for (intParameter = 0; intParameter < p_ClassDescription.getParamDescriptionCount(); intParameter++)
            {
                o_ParamDescription = p_ClassDescription.getParamDescription(intParameter);
                if(o_ParamDescription == null)
                    continue;
                
                
                // The trimmed text is kept for the error message; name, variable, string, pin and
                // similar types accept any text.
                stringParameterValue = p_ScriptNode.getParameter(intParameter);
                // The count check above lets a last vector parameter be left out; nothing is left
                // to check then.
                if (stringParameterValue == null)
                    break;
                stringParameterValue = stringParameterValue.trim();

                // Check type of each parameter

                if ("name".equals(o_ParamDescription.getType()) ||
                     "variable".equals(o_ParamDescription.getType()) ||
                     "variableinput".equals(o_ParamDescription.getType()) ||
                     "longorvariable".equals(o_ParamDescription.getType()) ||
                     "floatorvariable".equals(o_ParamDescription.getType()) ||
                     "stringorvariable".equals(o_ParamDescription.getType()) ||
                     "string".equals(o_ParamDescription.getType()) ||
                     "floatorstring".equals(o_ParamDescription.getType()) ||
                     "pin".equals(o_ParamDescription.getType()) 
                    )
                    boolOK = true;
                else if ("int".equals(o_ParamDescription.getType()) ) 
                {
                    // The parsed numbers are discarded: these checks only validate, and parameters
                    // stay as strings.
                    try
                    {
                    	Integer.parseInt(p_ScriptNode.getParameter(intParameter).trim());
                    }
                    catch (Exception e) 
                    {
                    	boolOK = false;
                        break;
                    }
                }
                else if ("long".equals(o_ParamDescription.getType()) ) 
                {
                    try
                    {
                    	Long.parseLong(p_ScriptNode.getParameter(intParameter).trim());
                    }
                    catch (Exception e) 
                    {
                    	boolOK = false;
                        break;
                    }
                }           
                else if ("float".equals(o_ParamDescription.getType()) ) 
                {
                    try
                    {
                    	Float.parseFloat(p_ScriptNode.getParameter(intParameter).trim());
                    }
                    catch (Exception e) 
                    {
                    	boolOK = false;
                        break;
                    }
                }               
                else if ("bool".equals(o_ParamDescription.getType()) ) 
                {
                    // Only a case-insensitive 'true' or 'false' passes.
                    if (!"true".equalsIgnoreCase(stringParameterValue) && !"false".equalsIgnoreCase(stringParameterValue))
                    {
                    	boolOK = false;
                        break;
                    }
                }
                else if ("vectorstring".equals(o_ParamDescription.getType()) )
                {
                    // vectorstring joins all remaining parameters without checking them.
                    p_ScriptNode.summarizeVectorParameters(intParameter);
                }
                else if ("vector".equals(o_ParamDescription.getType()) ) 
                {
                    // Every parameter from here to the end must parse as a double before they are
                    // joined; the inner break only leaves the inner loop, so the outer break below
                    // is needed to stop the check.
                    for (int intNodeParam = intParameter; intNodeParam < p_ScriptNode.getParameterCount(); intNodeParam++)
                    {
                        try
                        {
                        	Double.parseDouble(p_ScriptNode.getParameter(intNodeParam).trim());
                        }
                        catch (Exception e) 
                        {
                        	boolOK = false;
                            break;
                        }
                    }
                    if (!boolOK)
                        break;

                    p_ScriptNode.summarizeVectorParameters(intParameter);
                }
                else if ("vectorcolor".equals(o_ParamDescription.getType())) 
                {
                    // Every remaining parameter must be an integer, for example '255, 0, 0, 128'
                    // passes and joins to '255,0,0,128'; colorrgba below follows the same rule.
                    for (int intNodeParam = intParameter; intNodeParam < p_ScriptNode.getParameterCount(); intNodeParam++)
                    {
                        try
                        {
                        	Integer.parseInt(p_ScriptNode.getParameter(intNodeParam).trim());
                        }
                        catch (Exception e) 
                        {
                        	boolOK = false;
                            break;
                        }
                    }
                    if (!boolOK)
                        break;

                    p_ScriptNode.summarizeVectorParameters(intParameter);
                }
                else if ("colorrgba".equals(o_ParamDescription.getType()) ) 
                {
                    for (int intNodeParam = intParameter; intNodeParam < p_ScriptNode.getParameterCount(); intNodeParam++)
                    {
                        try
                        {
                        	Integer.parseInt(p_ScriptNode.getParameter(intNodeParam).trim());
                        }
                        catch (Exception e) 
                        {
                        	boolOK = false;
                            break;
                        }
                    }
                    if (!boolOK)
                        break;

                    p_ScriptNode.summarizeVectorParameters(intParameter);
                }
            }


            if (!boolOK)
            {
                // intParameter still holds the failing position after a break, so the message
                // counts from one; for a vector failure it reports the value at the start of the
                // vector, not the element that failed to parse.
                String stringParamIndex = String.valueOf(intParameter + 1);
                String stringParamType;
                if (o_ParamDescription != null)
                    stringParamType = o_ParamDescription.getType();
                else
                    stringParamType = "";

                m_ErrorString = "Class: " + p_ScriptNode.getClassName() + " " + stringParamIndex + ". Parameter: " + stringParameterValue + " is wrong. Type '" + stringParamType + "' is required";
                return false;
            }

            return true;
        }
        
        // Error message issued when parser returned false / NULL pointer
        public String getErrorString()
        {
            // Null until a parse has run; set to empty at the start of each parse.
            return m_ErrorString;
        }

    };


}
