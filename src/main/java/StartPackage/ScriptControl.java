/*
 * Starts the application. It hands a map of JVM options to the options checker, installs the flat
 * look and feel and the dialog title icon, and on macOS hooks the dock icon and the About and Quit
 * events through reflection. It then builds and shows the start frame on the event dispatch
 * thread. The macOS classes are loaded by name and their handler interfaces are implemented with
 * dynamic proxies, so nothing here needs them at compile time. Failures in the look-and-feel,
 * macOS and native-library steps are printed, and startup goes on without them.
 */
package StartPackage;

import LiveCommSerial.CommSerialPortConnection;

import MainThemes.FlatHagi_Round;

import SwingFramePackage.JOptionDialog;

import UserJVMOptionsPackage.UserJVMOptionsChecker;

import java.awt.EventQueue;
import java.awt.Image;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;

import javax.swing.ImageIcon;

public class ScriptControl
{
    // Symbol
    public static ImageIcon s_AppIcon = new ImageIcon(ScriptControl.class.getResource("/IconsPackage/icon.png"));
    
    /**
     * Runs the startup steps in a fixed order: JVM options first, then look and feel and platform
     * hooks, then the window. The window work is queued to the event dispatch thread, so main
     * returns before the frame appears.
     */
    public static void main(String[] args)
    {
        // ##### User JVM Options #################################
        
        HashMap <String, String> o_MapUserJVMOtions = new HashMap <String, String>();  // <Option, Value>
        
        // Min and max are computed with the same fraction argument, so the -Xms and -Xmx entries
        // below always get equal values.
        long longMemorySize_Min = UserJVMOptionsChecker.calculateMemorySizeMBOfPercent(0.10f);
        long longMemorySize_Max = UserJVMOptionsChecker.calculateMemorySizeMBOfPercent(0.10f);
        
        // Each key holds the option text up to its value and each value holds the rest, for
        // example "-Xmx" with the computed size plus "m".
        o_MapUserJVMOtions.put("-Dfile.encoding=", "UTF-8");
        o_MapUserJVMOtions.put("-Dsun.jnu.encoding=", "UTF-8");
        o_MapUserJVMOtions.put("-Xms", String.valueOf(longMemorySize_Min) + "m");  // min
        o_MapUserJVMOtions.put("-Xmx", String.valueOf(longMemorySize_Max) + "m");  // max
        // The G1 flag is complete as a key, so its value is the empty string.
        o_MapUserJVMOtions.put("-XX:+UseG1GC", "");
        o_MapUserJVMOtions.put("-XX:MaxNewSize=", "128m");
        
        // ########################################################
        
        // Check the JVM options
        UserJVMOptionsChecker.checkOptions(o_MapUserJVMOtions, null);
        
        // ############################################################################################
        // # Dock icon, "About" and "Quit" via reflection on "com.apple.eawt.Application"
        // ############################################################################################
        try
        {
            // Set JFrame Flat L&F
            FlatHagi_Round.setup();
            // Runs after the look and feel is set up, so the dialog icon is applied on top of the
            // chosen theme.
            JOptionDialog.setTitlePaneIcon(s_AppIcon);
            
            // macOS Global Menu Bar
            if (System.getProperty("os.name").toLowerCase().contains("mac") == true)
            {
                // This inner try keeps a failure in the macOS hooks from reaching the outer catch.
                // The dock, About and Quit setup stops at the first failing step, and the steps
                // before it stay in effect.
                try
                {
                    // get Application Class 
                    String stringApplicationClass = "com.apple.eawt.Application";
                    // Throws ClassNotFoundException where the eawt classes are absent. That jumps
                    // to the inner catch, which prints the trace and skips all three hooks.
                    Class <?> clsApplication = Class.forName(stringApplicationClass);
                    // getApplication is static, so it is invoked with a null target. The object it
                    // returns is the shared application that receives the setters below.
                    Object o_Application = clsApplication.newInstance().getClass().getMethod("getApplication").invoke(null);
                    
                    // setDockIconImage, uses "java.awt.Image"
                    o_Application.getClass().getMethod("setDockIconImage",Image.class).invoke(o_Application, ScriptControl_StartFrame.s_ImageIcon.getImage());
                    
                    // Set About-Handler
                    // Works only for "macOS" otherwise "Exception".
                    String stringAboutHandler = "com.apple.eawt.AboutHandler";
                    // The handler interface is also resolved by name, so the proxy can implement
                    // it without a compile-time reference.
                    Class <?> clsABoutHandler = Class.forName(stringAboutHandler);
                    Class[] interfaceAboutHandler = new Class[]{ clsABoutHandler };
                    // The proxy uses the start frame's class loader and implements only the About
                    // handler interface. Every call on it goes to the anonymous invoke below.
                    Object o_AboutHandler = Proxy.newProxyInstance(ScriptControl_StartFrame.class.getClassLoader(),
                                                                   interfaceAboutHandler,
                                                                   new InvocationHandler()
                                                                                         {
                                                                                             @Override
                                                                                             public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
                                                                                             {
                                                                                                  // Dispatch is by method name only, so any handler
                                                                                                  // method with this name is treated as the About
                                                                                                  // request, whatever its parameters.
                                                                                                  String name = method.getName();
                                
                                                                                                  // macOS
                                                                                                  if (name.equals("handleAbout"))
                                                                                                  {
                                                                                                      // The About menu item opens the start frame's help,
                                                                                                      // and null is returned because the handler method
                                                                                                      // returns nothing. Any other name, including equals,
                                                                                                      // hashCode and toString calls routed through the
                                                                                                      // proxy, reaches the exception below.
                                                                                                      ScriptControl_StartFrame.showHelp();
                                                                                                      return null;
                                                                                                  }
                                
                                                                                                  // Error
                                                                                                  throw new RuntimeException("no method found");
                                                                                             }                                                                                                     
                                                                                         }
                                                                   );
                    // The setter is looked up with the reflected interface type so the parameter
                    // type matches exactly. Passing the proxy installs the About hook.
                    o_Application.getClass().getMethod("setAboutHandler", clsABoutHandler).invoke(o_Application, o_AboutHandler);
                    
                    // Set Quit-Handler
                    // Works only for "macOS" otherwise "Exception".
                    String stringQuitHandler = "com.apple.eawt.QuitHandler";
                    // Same pattern as the About handler: the interface is loaded by name and
                    // implemented by a proxy whose invoke checks the method name.
                    Class <?> clsQuitHandler = Class.forName(stringQuitHandler);
                    Class[] interfaceQuitHandler = new Class[]{ clsQuitHandler };
                    Object o_QuitHandler = Proxy.newProxyInstance(ScriptControl_StartFrame.class.getClassLoader(),
                                                                  interfaceQuitHandler,
                                                                  new InvocationHandler()
                                                                                        {
                                                                                            @Override
                                                                                            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
                                                                                            {
                                                                                                 String name = method.getName();  // Methodname
                                                                             
                                                                                                 // macOS
                                                                                                 if (name.equals("handleQuitRequestWith"))
                                                                                                 {
                                                                                                     // Asks the start frame's shared instance to close.
                                                                                                     // This needs that static reference to be set by the
                                                                                                     // time a quit request arrives. A false result means
                                                                                                     // the frame stayed open, and the quit is then
                                                                                                     // cancelled.
                                                                                                     boolean boolClose = ScriptControl_StartFrame.s_SelfReference.close();
                                                                                                     if (!boolClose)
                                                                                                     {
                                                                                                         // Cancelling is done by reflection on the response
                                                                                                         // object, so its class needs no import. Any failure
                                                                                                         // here is swallowed and the quit is left to proceed.
                                                                                                         try
                                                                                                         {
                                                                                                             // args[1] // QuitResponse generated java.lang.Object
                                                                                                             Object o_QuitResponse = args[1];
                                                                                                             // The second argument is taken as the quit response
                                                                                                             // object, and its runtime class is searched for a
                                                                                                             // public cancelQuit method.
                                                                                                             Class <?> o_Class_QuitResponse = o_QuitResponse.getClass();
                                                                                                             Method o_Method_CancelQuit = o_Class_QuitResponse.getMethod("cancelQuit");
                                                                                                             if (o_Method_CancelQuit != null)
                                                                                                             {
                                                                                                                 // Exit stopped
                                                                                                                 o_Method_CancelQuit.invoke(o_QuitResponse);
                                                                                                             }
                                                                                                         }
                                                                                                         catch (Exception e)
                                                                                                         {
                                                                                                             // Ignored, quit can not be cancelled
                                                                                                         }
                                                                                                     }
                                                                                                     // When close returned true, the handler returns
                                                                                                     // without calling anything on the response object.
                                                                                                     return null;  // already executed
                                                                                                 }
                                                                 
                                                                                                 // Error
                                                                                                 throw new RuntimeException("no method found");
                                                                                            }                                                                                                     
                                                                                        }
                                                                  );
                    // Installs the Quit hook the same way as the About hook, passing the reflected
                    // interface type and the proxy.
                    o_Application.getClass().getMethod("setQuitHandler", clsQuitHandler).invoke(o_Application, o_QuitHandler);
                }
                catch (Exception e)
                {
                    // Failures in the macOS hooks are only printed, so the window still starts
                    // without them.
                    e.printStackTrace();
                }   
            }
        }
        catch (Exception e)
        {
            // Catches failures from the look-and-feel and icon setup. They are printed, and the
            // user interface is still started below.
            e.printStackTrace();
        }

        // Start User Interface
        EventQueue.invokeLater(new Runnable()
                                          {
                                              // Runs on the event dispatch thread, so the frame is
                                              // created and shown on the Swing thread.
                                              @Override
                                              public void run()
                                              {
                                                  // The native library is loaded before the frame is
                                                  // built. If loading fails, the exception is printed
                                                  // and the frame is still created.
                                                  try
                                                  {
                                                      CommSerialPortConnection.loadLibrary("scriptController");
                                                  }
                                                  catch (Exception e)
                                                  {
                                                      e.printStackTrace();
                                                  }

                                                  // The frame is constructed only after the library
                                                  // load attempt, whatever its outcome.
                                                  ScriptControl_StartFrame o_ScriptController_StartFrame = new ScriptControl_StartFrame();
                                                  o_ScriptController_StartFrame.setVisible(true);
                                              }
                                          }
                             );
    }
}
