package fenvaria.ui;

import java.awt.Window;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * A helper class to set the <i>alwaysOnTop</i> property of a window, for Java versions
 * where windows may be hidden behind their parent-window.
 * 
 */
public class AlwaysOnTopHandler {

	/** Indicates, whether a Java-Version is suspect of the always on top bug. This is
	 * currently assumed for Java 1.5 
	 */
	private static boolean suspectToFront = false;
	static {
		// Only specification versions starting with "1.5" are flagged. On every other version
		// setAlwaysOnTop returns without doing anything.
		String ver = System.getProperty("java.specification.version");
		suspectToFront = ver.startsWith("1.5");
	}
	
	/** the parent frame */
	private Window window;
	
	/** Whether the window is always on top or not */
	private boolean isAlwaysOnTop = false; 
	
	/**
	 * Creates a new instance of AlwaysOnTopHandler
	 * 
	 * @param window the parent window
	 */
	public AlwaysOnTopHandler(Window window) {
		this.window = window;
	}
	
	/**
	 * Sets whether the parent window is always drawn on top.
	 * 
	 * @param alwaysOnTop is true, if the parent window should be drawn on top; otherwise false
	 */
	public void setAlwaysOnTop(boolean alwaysOnTop) {
		// Nothing happens unless the running Java is flagged. A call with the state already
		// recorded is skipped.
		if (!suspectToFront || isAlwaysOnTop == alwaysOnTop) {
			return;
		}
		
		try {
			// The method is looked up by reflection, so this class loads even where Window has no
			// setAlwaysOnTop.
			Method onTop = window.getClass().getMethod("setAlwaysOnTop",
					new Class[] { boolean.class });

			onTop.invoke(window, new Boolean[] { new Boolean(alwaysOnTop) });
			// The state is recorded only after the invoke succeeds. After any other exception it
			// stays as before, so a later call with the same value tries again.
			isAlwaysOnTop = alwaysOnTop;
			
		} catch (SecurityException e) {
		} catch (NoSuchMethodException e) {
			
			// in this case, the method setAlwaysOnTop is not available
			// and the always on top property is not set
			suspectToFront = false;
			// suspectToFront is static, so clearing it above disables the handler for every
			// window. All later calls return early.
			isAlwaysOnTop = false;
		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
			// since the method setAlwaysOnTop is public, we will never get here
		} catch (InvocationTargetException e) {
		}
		
	}
	
	/**
	 * Returns the parent window.
	 * 
	 * @return the parent window
	 */
	public Window getWindow() {
		return window;
	}
	
	/**
	 * Sets the parent window.
	 * 
	 * @param window the parent window
	 */
	public void setWindow(Window window) {
		this.window = window;
	}
	
	/**
	 * Returns whether the parent window is always drawn on top.
	 * 
	 * @return true, if the parent window is drawn on top; otherwise false
	 */
	public boolean isAlwaysOnTop() {
		return isAlwaysOnTop;
	}
	
	/**
	 * Returns whether this instance is suspect
	 * @return true, if this instance is suspect to be not always on top; otherwise false.
	 */
	public boolean isSuspectToFront() {
		return suspectToFront;
	}
	
	/**
	 * Returns whether the current Java-Version is suspect to the always on top bug.
	 * @return true, if the current Java-Version is suspect to the always on top bug; otherwise false.
	 */
	public static boolean isGenerallySuspectAlwaysToFront() {
		return suspectToFront;
	}
	
	
}
