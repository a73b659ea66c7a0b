package com.brarovel.jep;

import java.util.Collection;
import java.util.HashMap;
import java.util.Observable;
import java.util.Set;

/**
 * Database of the known variables. 
 * Responsible for maintaining the list of known variables and 
 * providing lookup via variable name. In addition, provides
 * methods for querying and setting variables values.
 * 
 * Observers are notified when variables are added, copied or removed.
 */
public class VariableTable extends Observable implements JepComponent {
    private static final long serialVersionUID = 300L;
    
    /** Where the variables are stored. */
    protected HashMap<String,Variable> table = new HashMap<String,Variable>();

    /** the variable factory to use for making new variables. */
    protected transient VariableFactory vf;

    /** Create the VariableTable. */
    public VariableTable() {
        super();
    }

    /**
     * Creates a new VariableTable as a copy of one given.
     * 
     * Note that a new variable table is created 
     * 
     * @param vt - variable table to duplicate
     */
    public VariableTable(VariableTable vt) {
        this();
        // The copy uses the same variable factory as the table it duplicates.
        vf = vt.vf;
        try {
            for(Variable var: vt.getVariables()) {
                // Constants go through addConstant so the copy keeps its constant and valid-value
                // flags; plain variables lose any other state.
                if(var.isConstant())
                    addConstant(var.getName(), var.getValue());
                else
                    addVariable(var.getName(), var.getValue());
            }
        } catch (JepException e) {
            // The new table starts empty, so no constant can already exist and addVariable cannot
            // throw.
            e.printStackTrace(); // shouldn't happen
        }
    }

    /**
     * Add or modify a constant in the variable table.
     * The setValidValue() method is called on the constant to
     * indicate that it can be used before evaluation.
     * @param name the name of the constant
     * @param value the value to associate with it
     * @return the modified or added variable
     * @throws JepException 
     */
    public Variable addConstant(String name, Object value) throws JepException {
        // If name already holds a constant, addVariable throws before anything is changed, so a
        // constant cannot be redefined through here.
        Variable var = addVariable(name, value);
        if(var==null)
            return null;
        // Marked valid so the constant can be read before any evaluation has set it.
        var.setValidValue(true);
        var.setIsConstant(true);
        return var;
    }
    
    /**
     * Add the variable with the given name if not already present.
     * @param name the name of the variable
     * @return the existing or newly added variable
     */
    public Variable addVariable(String name) {
        Variable var;
    	// An existing variable is returned untouched, keeping its current value and flags, and no
    	// observer is notified.
    	if((var = table.get(name))==null) {
            // Requires vf to be set, by init or setVariableFactory, before any variable is added.
            var = vf.createVariable(name);
            table.put(name, var);
            setChanged();
            notifyObservers(var);          
        }
        // return the modified or newly created value
        return var;
    }

    /**
     * Add a variable to the variable table or modify it if
     * already present. 
     * @param name - name of variable
     * @param value - value
     * @return the modified or added variable
     * @throws JepException if the variable is a constant
     */
    public Variable addVariable(String name, Object value) throws JepException {
        Variable var;
    	// Observers hear only about new entries; changing the value of an existing variable sends
    	// no notification.
    	if((var = table.get(name))==null) {
            var = vf.createVariable(name, value);
            table.put(name, var);
            setChanged();
            notifyObservers(var);          
        } else {
            // check if the variable is a constant before we try and modify it
            if(!var.setValue(value))
                throw new JepException("Attempt to set the value of a constant variable");
        }
        // return the modified or newly created value
        return var;
    }

    /** Remove all variables */
    public void clear() {
        table.clear();
        setChanged();
        // Notified with a null argument, meaning the whole table changed rather than one variable.
        notifyObservers();
    }
    
    /**
     * Clear the values of the variables. Removes the valid
     * value flag on all the variables stored here except those
     * which are constants
     */
    public void clearValues() {
        // Only the valid flag is cleared; stored values stay, and constants keep theirs.
        for(Variable var:getVariables()) {
            if(!var.isConstant())
                var.setValidValue(false);
        }
    }
    

    /**
     * Check for existence of a variable in the table.
     * @param name - variable name
     * @return true if found, false otherwise
     */
    public boolean containsKey(String name) {
        return table.containsKey(name);
    }

    /**
     * Check for existence of a given variable in the table.
     * @param var - variable
     * @return true if found, false otherwise
     */
    public boolean containsVariable(Variable var) {
        // Uses equals on the values, a linear scan of the table.
        return table.containsValue(var);
    }


    /**
     * Copy the constants from a given variable table into this table.
     * @param vt VariableTable to copy variables from
     */
    public void copyConstantsFrom(VariableTable vt) {
        for(Variable var : vt.getVariables()) {
            // find the constants
            if(var.isConstant()) {
                // Replaces any entry of the same name, even a constant, unlike addConstant which
                // throws.
                Variable newVar = vf.copyVariable(var);
                table.put(var.getName(), newVar);
                setChanged();
                notifyObservers(newVar);
            }
        }
    }

    /**
     * Add or replace all the variables from the given variable table into this
     * table.
     * 
     * @param vt VariableTable to copy variables from
     */
    public void copyVariablesFrom(VariableTable vt) {
        for(Variable var : vt.getVariables()) {
            // Every entry in vt overwrites the one of the same name here, with one notification
            // per variable.
            Variable newVar = vf.copyVariable(var);
            table.put(var.getName(),newVar);
            setChanged();
            notifyObservers(newVar);
        }
    }

    public JepComponent getLightWeightInstance() {
        // The new table has no factory until init is called on it.
        return new VariableTable(); // init later
    }

    /** 
     * Return the variable corresponding to the symbol name.
     * @param name symbol name
     * @return variable with that name, null if no such variable
     */
    public Variable getVariable(String name) {
        return table.get(name);
    }
    
    /**
     * @return the variable factory
     */
    public VariableFactory getVariableFactory() {
        return vf;
    }

    /**
     * Get the collection of stored variables.
     * @return collection of the variables
     */
    public Collection<Variable> getVariables() {
        // A live view of the map: changes to the table show through, and removing from it skips
        // observers.
        return table.values();
    }
    
    /**
     * In addition to any setup and initialization of the object type,
     * the VariableFactory should be set locally.
     * 
     */
    public void init(Jep j) {
        setVariableFactory(j.getVariableFactory());
    }

    /**
     * Check for empty variable tables. Checks if the variable table contains
     * any variables.
     * 
     * @return true if the table is empty, false otherwise
     */
    public boolean isEmpty() {
        return table.isEmpty();
    }

    /**
     * Get the variable names as a key set.
     * @return collection of the variable names
     */
    public Set<String> keySet() {
        // Also a live view; removing a name here bypasses observer notification.
        return table.keySet();
    }

    /**
     * Remove the given variable from the varable table
     * @param var variable to remove
     * @return the variable removed or {@code null} if not present.
     */
    public Variable remove(Variable var) {
        return remove(var.getName());
    }

    /**
     * Remove the variable with the given name from the variable table.
     * @param name name of variable to remove
     * @return the variable removed or {@code null} if not present.
     */
    public Variable remove(String name) {
        // Observers are notified even when nothing was removed, then with a null argument.
        Variable old = table.remove(name);
        setChanged();
        notifyObservers(old);
        return old;
    }

    /** 
     * Set the variable factory. Should be set before init is called.
     * 
     * @param vf the factory to create new variables
     */
    public void setVariableFactory(VariableFactory vf) {
        this.vf = vf;
    }

    /** 
     * @return the size of the variable table
     */
    public int size() {
        return table.size();
    }
    
    /**
     * Pretty print the variable table.
     * 
     * @return the pretty printed version of all the values
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        int j=0;
        sb.append('[');
        for(Variable v:getVariables()) {
            if(j++ > 0)
                sb.append(',');
            sb.append(v);
        }
        sb.append(']');
        return sb.toString();
    }

    /**
     * Get all the variables.
     * @return collection of the variables
     * @deprecated
     */
    @Deprecated
    public Collection<Variable> values() {
        return table.values();
    }

}
