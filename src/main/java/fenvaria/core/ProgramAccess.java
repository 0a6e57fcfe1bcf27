package fenvaria.core;

import devplugin.Program;

/** 
 * Interface to access programs in a list.
 * 
 */
public interface ProgramAccess {

    /**
     * Returns the ammount of programs.
     * @return the ammount of programs
     */
    public int getProgramSize();
    
    /**
     * index must lie within 0 to getProgramSize() - 1.
     */
    public Program getProgramAt(int index);
}
