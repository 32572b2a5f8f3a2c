/*
 * Keeps a per-device registry of GPIO pins and records which script-class parameter currently owns
 * each pin, plus a queue of other parameters waiting for it. Pins of one device are grouped in a
 * PinContainer held in the static map, created on first request by getPinContainer. changePin
 * moves a parameter from one GPIO to another by freeing the old pin and then requesting the new
 * one. When an owner releases a pin, the first waiting candidate takes it over. Every add, removal
 * or ownership change is reported to the container's PinListeners, and a container closes itself
 * and all its pins when its device reports PROP_DEVICE_CLOSE.
 */
package CalbeMex;

import ValdeRel.RXTX_Device;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;

public class Pin implements ScriptClass.ScriptClassListener {

    public  static ArrayList<Pin>	    s_Pins			    = new ArrayList<Pin>();
    public  static int                  s_ParamCount        = 4;
	public  static final String			POSITION_TOP		= "t";
    public  static final String         POSITION_LEFT		= "l";
	public  static final String			POSITION_RIGHT		= "r";
	public  static final String			POSITION_BOTTOM		= "b";
    /**
     * One container per device, filled by getPinContainer and emptied again by PinContainer.close,
     * so a device seen again after closing gets a fresh, empty container.
     */
    public  static HashMap<RXTX_Device, PinContainer> s_PinContainers = new HashMap<RXTX_Device, Pin.PinContainer>();

    private RXTX_Device                 m_RXTX_Device;
    private PinContainer                m_PinContainer;
    private String		                m_GPIO;
    /**
     * Decoded from m_GPIO in the constructor, or -1 if the text is not a number; the static
     * lookups reject negative numbers, so such a pin can never be found by GPIO.
     */
    private int                         m_GPIONumber;
    private String		                m_Name;
	private String 						m_Position;
	private int							m_PosIndex;
    /**
     * Class names of script classes allowed on this pin; addPossibleObject keeps nulls and
     * duplicates out.
     */
    private ArrayList<String>           m_PossibleObjects;	// className
    /**
     * The single parameter that currently holds the pin, or null while the pin is free.
     */
    private PinUser                     m_UsedBy;
    /**
     * Parameters waiting for the pin in request order; freePin hands the pin to index 0 first.
     */
    private ArrayList<PinUser>          m_Candidates;


    /*************************************************************************************************
     *	Gibt den Pin mit der entsprechenden GPIO-Bezeichnung zurück.									*
     *************************************************************************************************/
    public static Pin getPin_ByGPIO(RXTX_Device p_RXTX_Device, String p_GPIO) {
        int		intGPIO;

        try {
            // Integer.decode also accepts hex and octal forms, e.g. "0x10" gives 16 and "010"
            // gives 8; null or non-numeric text throws and is mapped to null.
            intGPIO = Integer.decode(p_GPIO);
        }
        catch (Exception o_Exception) {
            return null;
        }
        return getPin_ByGPIO(p_RXTX_Device, intGPIO);
    } // getPin_ByGPIO


    /*************************************************************************************************
     * Gibt den Pin mit der entsprechenden GPIO-Nummer zurück.										*
     *************************************************************************************************/
    public static Pin getPin_ByGPIO(RXTX_Device p_RXTX_Device, int p_GPIONumber) {
        PinContainer	o_PinContainer;

        if (p_RXTX_Device == null) {
            return null;
        }
        // -1 is what the constructor stores for an unparseable GPIO, so negatives can never match
        // a real pin.
        if (p_GPIONumber < 0) {
            return null;
        }
        // Plain map lookup: unlike getPinContainer, this never creates a container for an unknown
        // device.
        o_PinContainer = s_PinContainers.get(p_RXTX_Device);
        if (o_PinContainer == null) {
            return null;
        }
        return o_PinContainer.getPin_ByGPIO(p_GPIONumber);
    } // getPin_ByGPIO


    /**
     * Creates and registers the container on first use; the new container also subscribes to the
     * device's property changes so it can close with the device.
     */
    public static PinContainer getPinContainer(RXTX_Device p_RXTX_Device) {
        PinContainer    o_PinContainer;

        if (p_RXTX_Device == null) {
            return null;
        }
        o_PinContainer = s_PinContainers.get(p_RXTX_Device);
        if (o_PinContainer == null) {
            o_PinContainer = new PinContainer(p_RXTX_Device);
            s_PinContainers.put(p_RXTX_Device, o_PinContainer);
        }
        return o_PinContainer;
    } // getPinContainer


    /**
     * The old pin is freed before the new one is requested, so with equal old and new GPIO the
     * parameter first releases the pin (possibly to a waiting candidate) and then asks for it
     * again, ending as owner or as the last candidate. GPIO strings that do not parse, or match no
     * pin, simply skip their step.
     */
    public static void changePin(ScriptClass p_ScriptClass, int p_ParamIndex, String p_OldGPIO, String p_NewGPIO) {
        RXTX_Device m_RXTX_Device;
        Pin     o_PinOld;
        Pin     o_PinNew;

        if (p_ScriptClass == null) {
            return;
        }
        m_RXTX_Device = p_ScriptClass.getRXTX_Device();
        if (m_RXTX_Device == null) {
            return;
        }
        o_PinOld = getPin_ByGPIO(m_RXTX_Device, p_OldGPIO);
        o_PinNew = getPin_ByGPIO(m_RXTX_Device, p_NewGPIO);

        if (o_PinOld != null) {
            o_PinOld.freePin(p_ScriptClass, p_ParamIndex);
        }
        if (o_PinNew != null) {
            o_PinNew.setUsedBy(p_ScriptClass, p_ParamIndex);
        }
    } // changePin


	/**
	 * A pin registers itself with its device's container at the end of construction; with a null
	 * device getPinContainer returns null and the pin stays outside any container.
	 */
	public Pin(RXTX_Device p_RXTX_Device, String p_GPIO, String p_Name, String p_Position, int p_PosIndex, ArrayList<String> p_PossibleObjects) {
		// Must run first so the lists exist before addPossibleObject is called below.
		initMembers();
        m_RXTX_Device = p_RXTX_Device;
        if (p_GPIO == null) {
            p_GPIO = "";
        }
        // Trimmed before decoding so " 235 " still yields GPIO number 235.
        m_GPIO = p_GPIO.trim();
        try {
            m_GPIONumber    = Integer.decode(m_GPIO);
        }
        catch (Exception o_Exception) {
            m_GPIONumber    = -1;
        }
        m_Name = p_Name;
		m_Position = p_Position;
		m_PosIndex = p_PosIndex;
		if (p_PossibleObjects != null) {
			for (int intObject=0; intObject < p_PossibleObjects.size(); intObject++) {
				addPossibleObject(p_PossibleObjects.get(intObject));
			}
		}
		// Registration comes last, so listeners told through addPin already see a fully set-up
		// pin.
		m_PinContainer  = getPinContainer(m_RXTX_Device);
		if (m_PinContainer != null) {
			m_PinContainer.addPin(this);
		}
	} // `Pin (Constructor)


	private void initMembers() {
        m_RXTX_Device   = null;
        m_PinContainer  = null;
		m_PossibleObjects	= new ArrayList<String>();
		m_UsedBy			= null;
		m_Candidates		= new ArrayList<PinUser>();
	} // initMembers


    /**
     * Called by PinContainer.close after listeners were told of the removal; stops listening to the
     * owner's script class and drops owner, candidates, allowed classes and the links to device
     * and container.
     */
    public void close() {
		if ((m_UsedBy != null) && (m_UsedBy.getScriptClass() != null)) {
			m_UsedBy.getScriptClass().removeScriptClassListener(this);
		}
        m_UsedBy = null;
        m_Candidates.clear();
        m_RXTX_Device = null;
        m_PossibleObjects.clear();
        m_PinContainer = null;
    } // close


    public RXTX_Device getRXTX_Device() {
        return m_RXTX_Device;
    } // getRXTX_Device


    /************************************************************************************************
     *	Gibt die GPIO-Nummer des Pins zurück (z.B. 235).												*
     ************************************************************************************************/
	public String getGPIO() {
		return m_GPIO;
	} // getGPIO


    public int getGPIONumber() {
        return m_GPIONumber;
    } // getGPIONumber


    /************************************************************************************************
     *	Gibt den Namen des Pins zurück (z.B. PI 11).													*
     ************************************************************************************************/
    public String getName() {
        return m_Name;
    } // getName


	/************************************************************************************************
	 *	Gibt die Position des Pins zurück.              												*
     *		't' = Pin sitzt über CPU																*
     *		'l' = Pin sitzt links																	*
     *		'r' = Pin sitzt rechts																	*
     *		'b' = Pin sitzt unterhalb CPU															*
     ************************************************************************************************/
	public String getPosition() {
		return m_Position;
	} // getPosition


	public int getPosIndex() {
		return m_PosIndex;
	} // getPosIndex


	public void clearPossibleObjects() {
		m_PossibleObjects.clear();
	} // clearPossibleObjects


	/**
	 * Null names and duplicates are ignored, so each class name appears at most once.
	 */
	public void addPossibleObject(String p_ObjectClassName) {
		if (p_ObjectClassName == null) {
			return;
		}
		if (m_PossibleObjects.contains(p_ObjectClassName)) {
			return;
		}
		m_PossibleObjects.add(p_ObjectClassName);
	} // addPossibleObject


	public int getPossibleObjectCount() {
		return m_PossibleObjects.size();
	} // getPossibleObjectCount


	public String getPossibleObject(int p_Index) {
		if (p_Index < 0) {
			return null;
		}
		if (p_Index >= m_PossibleObjects.size()) {
			return null;
		}
		return m_PossibleObjects.get(p_Index);
	} // getPossibleObject


	/**
	 * The argument is trimmed before the lookup, but the stored names are compared as they were
	 * added; null or empty input gives false.
	 */
	public boolean containsPossibeObject(String p_ClassName) {
		if ((p_ClassName != null) && (p_ClassName.length() > 0)) {
			p_ClassName = p_ClassName.trim();
			return m_PossibleObjects.contains(p_ClassName);
		}
		return false;
	} // containsPossibeObject


	/**
	 * Resolves the allowed class name at p_Index through ClassDescription for this pin's device;
	 * an index outside the list gives null.
	 */
	public ClassDescription getPossibleClassDescription(int p_Index) {
		String				stringClassName;
		ClassDescription	o_ClassDescription;

		if (p_Index < 0) {
			return null;
		}
		if (p_Index >= m_PossibleObjects.size()) {
			return null;
		}
		stringClassName = m_PossibleObjects.get(p_Index);
        o_ClassDescription  = ClassDescription.getClassDescription(m_RXTX_Device, stringClassName);
		return o_ClassDescription;
	} // getPossibleClassDescription


	/**
	 * First removes a matching waiting request, then, only if the given parameter is the owner,
	 * releases the pin and promotes the first candidate. Example: owner A/0 with candidates [B/1,
	 * C/2]; freePin(A, 0) leaves owner B/1 and candidates [C/2], and B is asked to re-check its
	 * parameters.
	 */
	private void freePin(ScriptClass p_ScriptClass, int p_ParamIndex) {
		PinUser		o_PinUser;
        ScriptClass     o_ScriptClass_Candidate;

		// Candidate löschen, wenn vorhanden.
        o_PinUser = null;
		// Each non-matching pass resets o_PinUser to null, so after the loop it is non-null only
		// when a match was found.
		for (int intUser=0; intUser < m_Candidates.size(); intUser++) {
			o_PinUser = m_Candidates.get(intUser);
			if (o_PinUser != null) {
				if ((o_PinUser.getScriptClass() == p_ScriptClass) && (o_PinUser.getParamIndex() == p_ParamIndex)) {
					break;
				}
			}
			o_PinUser = null;
		}
		if (o_PinUser != null) {
			m_Candidates.remove(o_PinUser);
		}

		if (m_UsedBy == null) {
			return;
		}
		// Matching is by script-class identity and parameter index together; another parameter of
		// the same script class does not release the pin.
		if ((m_UsedBy.getScriptClass() == p_ScriptClass) && (m_UsedBy.getParamIndex() == p_ParamIndex)) {
            m_UsedBy = null;
            if (p_ScriptClass != null) {
                p_ScriptClass.removeScriptClassListener(this);
            }
			// Listeners see the pin free before any candidate takes it, so a takeover produces two
			// change events.
			m_PinContainer.notifyPinChanged(this);

			if (m_Candidates.size() > 0) {
				o_PinUser = m_Candidates.get(0);
				m_Candidates.remove(0);
                o_ScriptClass_Candidate = o_PinUser.getScriptClass();
				setUsedBy(o_PinUser);
                // Runs after setUsedBy so the promoted script class already finds itself as the
                // pin's owner while re-checking its parameter descriptions.
                o_ScriptClass_Candidate.proofParamDescriptions();
			}
		}
	} // freePin


	/**
	 * Moves the script-class listener registration from the old owner to the new one, so
	 * eventScriptClass_Changed only reaches this pin for the current owner; a change event is sent
	 * unless old and new owner are both null.
	 */
	private void setUsedBy(PinUser p_PinUser) {
		if ((m_UsedBy == null) && (p_PinUser == null)) {
			return;
		}

		if ((m_UsedBy != null) && (m_UsedBy.getScriptClass() != null)) {
			m_UsedBy.getScriptClass().removeScriptClassListener(this);
		}
		m_UsedBy = p_PinUser;
		if ((m_UsedBy != null) && (m_UsedBy.getScriptClass() != null)) {
			m_UsedBy.getScriptClass().addScriptClassListener(this);
		}
		m_PinContainer.notifyPinChanged(this);
	} // setUsedBy


	/**
	 * A free pin is taken at once; a repeat request by the owner only sends a change event; a null
	 * script class clears the owner; any other request joins the candidate queue once.
	 */
	private void setUsedBy(ScriptClass p_ScriptClass, int p_ParamIndex) {
        PinUser     o_PinUser;

		if (m_UsedBy == null) {
			if (p_ScriptClass == null) {
				return;
			}
			setUsedBy(new PinUser(p_ScriptClass, p_ParamIndex));
			return;
		}

		if ((m_UsedBy.getScriptClass() == p_ScriptClass) && (m_UsedBy.getParamIndex() == p_ParamIndex)) {
			m_PinContainer.notifyPinChanged(this);
			return;
		}

		// Clears the pin whoever owns it, without promoting a candidate.
		if (p_ScriptClass == null) {
			setUsedBy(null);
			return;
		}

		// Prevents the same parameter from being queued twice.
		for (int intUser=0; intUser < m_Candidates.size(); intUser++) {
			o_PinUser = m_Candidates.get(intUser);
			if ((o_PinUser.getScriptClass() == p_ScriptClass) && (o_PinUser.getParamIndex() == p_ParamIndex)) {
				return;
			}
		}

		o_PinUser = new PinUser(p_ScriptClass, p_ParamIndex);
		m_Candidates.add(o_PinUser);
	} // setUsedBy


	public PinUser getUsedBy() {
		return m_UsedBy;
	} // getUsedBy


    /**
     * A null script class always counts as available; otherwise the class name must be allowed,
     * and the pin must be free or owned by the same script class, whatever parameter index holds
     * it.
     */
    public boolean isAvailable(ScriptClass p_ScriptClass) {
        if (p_ScriptClass == null) {
            return true;
        }
        if (!containsPossibeObject(p_ScriptClass.getClassName())) {
            return false;
        }
        if (getUsedBy() == null) {
            return true;
        }
        if (p_ScriptClass != getUsedBy().getScriptClass()) {
            return false;
        }
        return true;
    } // isAvailable


    @Override
    public void eventScriptClass_Added(ScriptClass p_ScriptClass, ScriptClass p_ScriptClassChild) {
    } // eventScriptClass_Added


    @Override
    public void eventScriptClass_Removed(ScriptClass p_ScriptClass, ScriptClass p_ScriptClassChild) {
    } // eventScriptClass_Removed


    /**
     * Passes a change of the owning script class on to the pin listeners as a pin change; changes
     * of other script classes are ignored.
     */
    @Override
    public void eventScriptClass_Changed(ScriptClass p_ScriptClass) {
        if (m_UsedBy == null) {
            return;
        }
        if (m_UsedBy.getScriptClass() == p_ScriptClass) {
            m_PinContainer.notifyPinChanged(this);
        }
    } // eventScriptClass_Changed


    @Override
    public void eventScriptClass_ChildMoved(ScriptClass p_ScriptClassChildParent, ScriptClass p_ScriptClassChild) {
    } // eventScriptClass_ChildMoved


    @Override
    public void eventScriptClass_Replaced(ScriptClass p_ScriptClass_Old, ScriptClass p_ScriptClass_New) {
    } // eventScriptClass_Replaced


    /**
     * Holds the pins of one device in its TableModel_Pin together with the listeners interested in
     * them, and removes itself when that device reports it is closing.
     */
    public static class PinContainer implements PropertyChangeListener {

        private RXTX_Device         m_RXTX_Device;
        private TableModel_Pin      m_TableModel_Pin;
        private ArrayList<PinListener>  m_PinListeners;


        public PinContainer(RXTX_Device p_RXTX_Device) {
            m_RXTX_Device = p_RXTX_Device;
            if (m_RXTX_Device != null) {
                m_RXTX_Device.addPropertyChangeListener(this);
            }
            initMembers();
        } // PinContainer (Konstruktor)


        private void initMembers() {
            m_TableModel_Pin    = new TableModel_Pin();
            m_PinListeners  = new ArrayList<Pin.PinListener>();
        } // initMembers


        public void close() {
            Pin     o_Pin;

            // Runs backwards over the pins and tells the listeners about each removal before the
            // pin is closed, so listeners still see the pin's data.
            for (int intPin = m_TableModel_Pin.size()-1; intPin >= 0; intPin--) {
                o_Pin = m_TableModel_Pin.get(intPin);
                if (o_Pin != null) {
                    notifyPinRemoved(o_Pin);
                    o_Pin.close();
                }
            }
            m_TableModel_Pin.clear();
            if (m_RXTX_Device != null) {
                m_RXTX_Device.removePropertyChangeListener(this);
            }
            // Removing the map entry means a later getPinContainer for this device builds a new
            // container.
            s_PinContainers.remove(m_RXTX_Device);
        } // close


        public void addPin(Pin p_Pin) {
            if (p_Pin == null) {
                return;
            }
            m_TableModel_Pin.add(p_Pin);
            notifyPinAdded(p_Pin);
        } // addPin


        public Pin getPin(int p_Index) {
            return m_TableModel_Pin.get(p_Index);
        } // getPin


        public Pin getPin_ByGPIO(int p_GPIO) {
            return m_TableModel_Pin.getPinByGPIO(p_GPIO);
        } // getPin_ByGPIO


        public TableModel_Pin getTableModel_Pin() {
            return m_TableModel_Pin;
        } // getTableModel_Pin


        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            RXTX_Device   o_RXTX_Device;

            if (evt.getSource() instanceof RXTX_Device) {
                o_RXTX_Device = (RXTX_Device)evt.getSource();
                // Only a close event from this container's own device closes it; other properties
                // and other devices are ignored.
                if (evt.getPropertyName() == RXTX_Device.PROP_DEVICE_CLOSE) {
                    if (o_RXTX_Device == m_RXTX_Device) {
                        close();
                    }
                }
            }
        } // propertyChange


        public void addPinListener(PinListener p_PinListener) {
            if (p_PinListener == null) {
                return;
            }
            if (m_PinListeners.contains(p_PinListener)) {
                return;
            }
            m_PinListeners.add(p_PinListener);
        } // addPinListener

        public void removePinListener(PinListener p_PinListener) {
            if (p_PinListener == null) {
                return;
            }
            m_PinListeners.remove(p_PinListener);
        } // removePinListener


        private void notifyPinAdded(Pin p_Pin) {
            ArrayList<PinListener>  o_PinListeners;
            PinListener             o_PinListener;

            // Alle Pinlistener durchlaufen, damit sie wissen, dass das Hinzufügen vollständig ist.
            o_PinListeners = new ArrayList<PinListener>(m_PinListeners.size());
            o_PinListeners.addAll(m_PinListeners);
            for (int intListener=0; intListener < o_PinListeners.size(); intListener++) {
                o_PinListener = o_PinListeners.get(intListener);
                // addPinListener never stores null, so this early return is not reached by
                // listeners added through it.
                if (o_PinListener == null) {
                    return;
                }
                o_PinListener.eventPinAdded(p_Pin);
            }
        } // notifyPinAdded


        private void notifyPinRemoved(Pin p_Pin) {
            ArrayList<PinListener>  o_PinListeners;
            PinListener             o_PinListener;

            // Alle Pinlistener durchlaufen, damit sie wissen, dass der Pin entfernt wird.
            o_PinListeners = new ArrayList<PinListener>(m_PinListeners.size());
            o_PinListeners.addAll(m_PinListeners);
            for (int intListener=0; intListener < o_PinListeners.size(); intListener++) {
                o_PinListener = o_PinListeners.get(intListener);
                if (o_PinListener == null) {
                    return;
                }
                o_PinListener.eventPinRemoved(p_Pin);
            }
        } // notifyPinRemoved


        private void notifyPinChanged(Pin p_Pin) {
            ArrayList<PinListener>  o_PinListeners;
            PinListener             o_PinListener;

            // Alle Pinlistener durchlaufen, damit sie wissen, dass sich der Pin geändert hat.
            o_PinListeners = new ArrayList<PinListener>(m_PinListeners.size());
            o_PinListeners.addAll(m_PinListeners);
            for (int intListener=0; intListener < o_PinListeners.size(); intListener++) {
                o_PinListener = o_PinListeners.get(intListener);
                if (o_PinListener == null) {
                    return;
                }
                o_PinListener.eventPinChanged(p_Pin);
            }
        } // notifyPinChanged

    } // class PinContainer


    /**
     * Identifies one parameter of one script class that owns or waits for a pin; Pin compares
     * these by script class and index, not by equals.
     */
    public static class PinUser {

        private ScriptClass     m_ScriptClass;
        private int             m_ParamIndex;

        public PinUser(ScriptClass p_ScriptClass, int p_ParamIndex) {
            m_ScriptClass = p_ScriptClass;
            m_ParamIndex = p_ParamIndex;
        } // PinUser (Konstruktor)

        public void close() {
        } // close

        public ScriptClass getScriptClass() {
            return m_ScriptClass;
        } // getScriptClass

        public int getParamIndex() {
            return m_ParamIndex;
        } // getParamIndex

        public ClassDescription getClassDescription() {
            if (m_ScriptClass == null) {
                return null;
            }
            return m_ScriptClass.getClassDescription();
        } // getClassDescription

        /**
         * Looks up the description of parameter m_ParamIndex in the script class's description;
         * null when there is no script class or no description.
         */
        public ClassDescription.ParamDescription getParamDescription() {
            ClassDescription o_ClassDescription;
            ClassDescription.ParamDescription    o_ParamDescription;

            o_ClassDescription = getClassDescription();
            if (o_ClassDescription == null) {
                return null;
            }
            o_ParamDescription = o_ClassDescription.getParamDescription(m_ParamIndex);
            return o_ParamDescription;
        } // getParamDescription

    } // class PinUser


    /**
     * Goes through getPinContainer, so a listener can be registered before any pin of that device
     * exists.
     */
    public static void addPinListener(RXTX_Device p_RXTX_Device, PinListener p_PinListener) {
        PinContainer    o_PinContainer;

        if (p_PinListener == null) {
            return;
        }
        o_PinContainer = Pin.getPinContainer(p_RXTX_Device);
        if (o_PinContainer == null) {
            return;
        }
        o_PinContainer.addPinListener(p_PinListener);
    } // addPinListener

    /**
     * Also creates an empty container for a device that had none.
     */
    public static void removePinListener(RXTX_Device p_RXTX_Device, PinListener p_PinListener) {
        PinContainer    o_PinContainer;

        if (p_PinListener == null) {
            return;
        }
        o_PinContainer = Pin.getPinContainer(p_RXTX_Device);
        if (o_PinContainer == null) {
            return;
        }
        o_PinContainer.removePinListener(p_PinListener);
    } // removePinListener


    /**
     * Callbacks sent by a PinContainer to the listeners of its device when pins are added, removed
     * or change owner.
     */
    public interface PinListener {

        // CPU-Pins haben sich geändert. Ggf. müssen User aktualisiert werden.
        public void eventPinAdded(Pin p_Pin);
        /**
         * Sent while the container closes, before the pin's own close clears its data.
         */
        public void eventPinRemoved(Pin p_Pin);
        /**
         * Sent for every ownership change and for changes of the owning script class.
         */
        public void eventPinChanged(Pin p_Pin);

    } // interface PinListener

} // class Pin
