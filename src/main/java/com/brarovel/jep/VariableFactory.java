package com.brarovel.jep;

/**
 * Creates an instance of a Variable.
 * 
 * By using a factory it is possible to extend the Variable class and have all the methods
 * that create variables to return your specialized variables, without having to over ride all of the
 * methods in in the Variable container.
 * 
 * Another use is that the default value for the variable can be specified if not explicitly given.
 * 
 */
public class VariableFactory implements JepComponent {
    private static final long serialVersionUID = 300L;
    
    /**
     * Shared by every variable created without an explicit value; the object itself is handed to
     * each new variable, not copied.
     */
    protected Object defaultValue = null;
    
    /**
     * Copy an existing variable
     * 
     * @param var variable to copy
     */
    public Variable copyVariable( Variable var) {
        return new Variable(var);
    }
    
    /**
     * Create the variable, with a possible default value.
     * @param name variable name
     * @param value variable value
     * @return the variable
     */
    public Variable createVariable(String name, Object value) {
    	return new Variable(name,value);
    }
    
    
    /** Create the variable, the default value should be used if any.
     * @param name variable name
     * @return  the new variable
     */
    public Variable createVariable(String name) {
    	// A null default is the same as none: the one-argument Variable constructor is used, so
    	// setting the default back to null restores that behaviour.
    	if(defaultValue!=null)
    		return new Variable(name, defaultValue);
    	else
    		return new Variable(name);
    }
    
    /** Get the default value that should be used when creating a variable
     * 
     * @return the defaultValue
     */
    public Object getDefaultValue() {
        return defaultValue;
    }
    
    /** Set the default value that should be used when creating a variable
     * 
     * @param defaultValue the default value to be used by createVariable
     */
    public void setDefaultValue(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

	/**
	 * Returning this means every lightweight instance shares one factory, so a default value set
	 * through any of them is seen by all.
	 */
	@Override
    public JepComponent getLightWeightInstance() {
	    // No state
	    return this;
    }

	/**
	 * Nothing to register; the factory works without a Jep instance.
	 */
	@Override
    public void init(Jep j) {
	    // no symbols
    }
    
    
}
