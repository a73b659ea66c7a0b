/*
 * Builds a function table from a root table, replacing each of its commands with a version that
 * returns null when an argument is null. The "if" key gets NullWrappedIf, and all other keys go
 * through NullWrapperFunctionFactory.
 */
package com.brarovel.jep.misc.nullwrapper;

import com.brarovel.jep.FunctionTable;
import com.brarovel.jep.PostfixMathCommandI;
import com.brarovel.jep.misc.nullwrapper.functions.NullWrappedIf;

import java.util.Map;

/**
 * Wraps all the functions in the root FunctionTable so that if any of the 
 * arguments is null the operation return null.
 *
 */
public class NullWrapperFunctionTable extends FunctionTable {

    private static final long serialVersionUID = 340L;
    FunctionTable root;

    public NullWrapperFunctionTable(FunctionTable root) {
        super();
        this.root = root;
        for(Map.Entry<String, PostfixMathCommandI> me : root.entrySet()) {
            String key = me.getKey();
            PostfixMathCommandI pfmc = me.getValue();
            // The special-case hook is checked first, and a null from it falls back to the generic
            // factory wrapper.
            PostfixMathCommandI nwpfmc = getSpecialFunction(key, pfmc);
            if(nwpfmc==null)
                nwpfmc = NullWrapperFunctionFactory.getWrappedFunction(pfmc);
            addFunction(key, nwpfmc);
        }
    }

    /**
     * Override this to supply a custom replacement by key; returning null selects the generic
     * wrapper.
     */
    protected PostfixMathCommandI getSpecialFunction(String key, PostfixMathCommandI pfmc) {
        if(key.equals("if"))
            return new NullWrappedIf();
        else
            return null;
    }
}
