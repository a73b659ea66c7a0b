package com.brarovel.jep;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Holds objects representing the operators (standard and any additional).
 */
public class OperatorTable implements JepComponent, OperatorTableI {

	/**
	 * Operator indices for the standard operators; each getter below reads ops at one of these
	 * slots, so renumbering moves which operator a getter returns.
	 */
	protected static final int OP_NOP = 0;
	protected static final int OP_ADD = 1;
	protected static final int OP_SUBTRACT = 2;
	protected static final int OP_NEGATE = 3;
	protected static final int OP_UPLUS = 4;
	protected static final int OP_MULTIPLY = 5;
	protected static final int OP_DIVIDE = 6;
	protected static final int OP_MOD = 7;
	protected static final int OP_RECIP = 8;
	protected static final int OP_POWER = 9;
	protected static final int OP_GT = 10;
	protected static final int OP_LT = 11;
	protected static final int OP_EQ = 12;
	protected static final int OP_LE = 13;
	protected static final int OP_GE = 14;
	protected static final int OP_NE = 15;
	protected static final int OP_AND = 16;
	protected static final int OP_OR = 17;
	protected static final int OP_NOT = 18;
	protected static final int OP_ASSIGN = 19;
	protected static final int OP_DOT = 20;
	protected static final int OP_CROSS = 21;
	protected static final int OP_LIST = 22;
	protected static final int OP_ELEMENT = 23;
	protected static final int OP_RANGE = 24;
	/**
	 * First free index for additional operators; addOperator(Operator) places new operators at
	 * getNumOps(), which starts here.
	 */
	protected static final int baseNumOps = 25;

	private static final long serialVersionUID = 300L;
	protected int numOps = baseNumOps;

	protected Operator[] ops;

//----------METHODS TO ADD OPERATORS

	/**
	 * Add an operator.
	 * Will expand array size if necessary.
	 * refPO is used to set the precedence of the new operator
	 * @param n operator number
	 * @param o operator to add
	 * @param refPO reference operator to determine precedence
	 * @return the operator added
	 */
	public Operator addOperator(int n, Operator o,Operator refPO) {
		addOperator(n, o);
		o.setPrecedence(refPO.getPrecedence());
		return o;
	}

	/**
	 * Add an additional operator.
	 * Will expand array size if necessary.
	 * @param n operator number
	 * @param o operator to add
	 * @return the operator added
	 */
	public Operator addOperator(int n, Operator o) {
		// Grows the array to at least n+1 slots so index n is valid; numOps becomes the array
		// length, so adding at n=30 to a 25-slot table gives numOps 31.
		setNumOps(n+1);
		ops[n] = o;
		// The key records the slot index, so an operator placed at n always reports n as its key.
		o.setKey(n);
		return o;
	}
	
	/**
	 * Add an additional operator.
	 * Will expand array size if necessary.
	 * @param o operator to add
	 * @return the operator added
	 */
	public Operator addOperator(Operator o) {
		// Appends at the current count; because setNumOps sets numOps to the array length, each
		// call extends the table by one slot.
		return addOperator(getNumOps(),o);
	}


	/**
	 * Add an additional operator.
	 * Will expand array size if necessary.
	 * refPO is used to set the precedence of the new operator
	 * @param o operator to add
	 * @param refPO reference operator to determine precedence
	 * @return the operator added
	 */
	public Operator addOperator(Operator o,Operator refPO) {
		addOperator(getNumOps(),o);
		o.setPrecedence(refPO.getPrecedence());
		return o;
	}


	/**
	 * Append new operator at given point in table.
	 * All same and higher precedence operators are bumped up in precedence
	 * Will expand array size if necessary.
	 * @param n operator number
	 * @param o operator to add
	 * @param refPO reference operator to determine precedence
	 * @return the operator appended
	 */
	public Operator appendOperator(int n, Operator o, Operator refPO) {
		addOperator(n, o);
		// The new operator takes the level just above refPO; e.g. refPO at 4 gives pac 5, existing
		// levels 5 and up shift to 6 and up.
		int pac = refPO.getPrecedence()+1;
		// manually move up all higher precedence items
		for (int i=0; i<ops.length; i++) {
			// The new operator is already in the table here, so it is bumped too, and is then
			// overwritten with pac below.
			if(ops[i]!=null)
				if(ops[i].getPrecedence()>=pac)
					ops[i].setPrecedence(ops[i].getPrecedence()+1);
		}
		// Set after the bump loop so the new operator ends at pac rather than pac+1.
		o.setPrecedence(pac);
		return o;
	}

	/**
	 * Append new operator at given point in table.
	 * All same and higher precedence operators are bumped up in precedence
	 * Will expand array size if necessary.
	 * @param o operator to add
	 * @param refPO reference operator to determine precedence
	 * @return the operator appended
	 */
	public Operator appendOperator(Operator o, Operator refPO) {
		return appendOperator(getNumOps(),o, refPO);
	}

	/**
	 * Insert new operator at given point in table.
	 * All same and higher precedence operators are bumped up in precedence
	 * @param n operator number
	 * @param o operator to add
	 * @param refPO reference operator to determine precedence.
	 * @return the operator inserted
	 */
	public Operator insertOperator(int n, Operator o, Operator refPO) {
		addOperator(n,o);
		// Unlike appendOperator, the new operator takes refPO's own level and refPO itself is
		// pushed up one; e.g. refPO at 4 moves to 5 while the new operator gets 4.
		int pac = refPO.getPrecedence();
		// manually move up all higher precedence items
		for (int i=0; i<ops.length; i++) {
			if(ops[i]!=null)
				if(ops[i].getPrecedence()>=pac)
					ops[i].setPrecedence(ops[i].getPrecedence()+1);
		}
		o.setPrecedence(pac);
		return o;
	}
	
	/**
	 * Insert new operator at given point in table.
	 * All same and higher precedence operators are bumped up in precedence
	 * @param o operator to add
	 * @param refPO reference operator to determine precedence.
	 * @return the operator inserted
	 */
	public Operator insertOperator(Operator o, Operator refPO) {
		return insertOperator(getNumOps(),o,refPO);
	}

	/**
	 * Replace an operator in the table.
	 * New precedence set to precedence of replaced operator
	 * @param pr Operator to replace
	 * @param np Operator to substitute
	 * @return new operator
	 */
	public Operator replaceOperator(Operator pr, Operator np) {
		// Matches by identity, so an equal but distinct operator is not replaced; every slot
		// holding pr is replaced. The key of np is not set here.
		for (int i=0;i<numOps;i++)
			if(ops[i]==pr) {
				ops[i] = np;
				np.setPrecedence(pr.getPrecedence());
			}
		return np;
	}
	

	/**
	 * Remove an operator from the table
	 * @param op the operator to remove
	 */
	public void removeOperator(Operator op){
		// Leaves a null hole instead of compacting, so the indices of the other operators stay
		// fixed; numOps is unchanged.
		for (int i=0; i<numOps; i++)
			if(ops[i]==op)
				ops[i]=null;
	}

//------------------ STANDARD OPERATIONS RETURN THE APPROPRIATE OBJECTS
	@Override
	public Operator getAdd() { return ops[OP_ADD];}
	@Override
	public Operator getAnd() { return ops[OP_AND];}
	@Override
	public Operator getAssign() { return ops[OP_ASSIGN];}
	@Override
	public Operator getCross() { return ops[OP_CROSS];}
	@Override
	public Operator getDivide() { return ops[OP_DIVIDE];}
	@Override
	public Operator getDot() { return ops[OP_DOT];}
	@Override
	public Operator getEle(){ return ops[OP_ELEMENT];}
	@Override
	public Operator getEQ() { return ops[OP_EQ];}
	@Override
	public Operator getGE() { return ops[OP_GE];}
	@Override
	public Operator getGT() { return ops[OP_GT];}
	@Override
	public Operator getLE() { return ops[OP_LE];}
	@Override
	public Operator getList(){ return ops[OP_LIST];}
	@Override
	public Operator getLT() { return ops[OP_LT];}
	@Override
	public Operator getMod() { return ops[OP_MOD];}
	@Override
	public Operator getMultiply() { return ops[OP_MULTIPLY];}
	@Override
	public Operator getNE() { return ops[OP_NE];}
	@Override
	public Operator getNop() { return ops[OP_NOP];}
	@Override
	public Operator getNot() { return ops[OP_NOT];}
	@Override
	public Operator getOr() { return ops[OP_OR];}
	@Override
	public Operator getPower() { return ops[OP_POWER];}
	@Override
	public Operator getRange(){ return ops[OP_RANGE];}
	@Override
	public Operator getSubtract() { return ops[OP_SUBTRACT];}
	@Override
	public Operator getUDivide() { return ops[OP_RECIP];}
	@Override
	public Operator getUMinus() { return ops[OP_NEGATE];}
	@Override
	public Operator getUPlus() { return ops[OP_UPLUS];}

//------------------- GENERAL ACCESS METHODS
	
	public int getNumOps() {
		return numOps;
	}

	/** get operator by index
	 * 
	 * @param n index number
	 * @return corresponding operator or null
	 */
	public Operator getOperator(int n) {
		// Returns null for an index past the array end rather than throwing; a negative n still
		// throws.
		if(ops == null)
			return null;
		if(ops.length<=n)
			return null;
		return ops[n];
	}

	@Override
	public Collection<Operator> getOperators() {
		List<Operator> c = new ArrayList<>();
		if (ops == null) return c;
		for (int i=0; i<ops.length; i++) {
			if(ops[i]!=null)
				c.add(ops[i]);
		}
		return c;
	}
	
	@Override
	public Operator getOperatorsByName(String name) {
		if (ops == null)
			return null;
		for (int i = 0; i < ops.length; i++) {
			// Returns only the first operator with this name, scanning in index order.
			if ((ops[i] != null)&&(ops[i].getName().equals(name)))
				return ops[i];
		}
		return null;
	}

	@Override
	public List<Operator> getOperatorsBySymbol(String sym) {
		List<Operator> c = new ArrayList<>();
		if (ops == null) return c;
		for (int i=0; i<ops.length; i++) {
			// Several operators can share a symbol, such as binary subtract and unary minus, so
			// all matches are returned.
			if ((ops[i]!=null)&&(ops[i].getSymbol().equals(sym)))
				c.add(ops[i]);
		}
		return c;
	}

	@Override
	public void init(Jep jep) {
	}

//--------------- HOUSEKEEPING METHODS
	/**
	 * Set number of operators in array.
	 * @param n number
	 */
	protected void setNumOps(int n) {
		// On first use the array is created with n slots, and the resize check below then grows it
		// to n+1.
		if (ops == null ) {
			ops = new Operator[n];
		}
		// Grows when the array is no longer than n, to n+1 slots, so index n is always valid
		// afterwards and the existing entries keep their indices.
		if(ops.length<=n) {
			Operator v[] = ops;
			ops = new Operator[n];
			for (int i=0;i<v.length;i++) {
				ops[i] = v[i];
			}
		}
		// numOps tracks the array length, not the count of non-null entries, so loops bounded by
		// it must check for null.
		numOps = ops.length;
	}

//--------------- SETTING UP THE RELATIONS BETWEEN THE OPERATORS

	public final boolean setPrecedenceTable(int[][] table) {
		// Row index i is the precedence given to every operator listed in row i; e.g. table
		// {{OP_OR},{OP_AND}} gives OR 0 and AND 1.
		boolean r = true;
		for(int i=0; i<table.length; i++) {
			for(int j=0; j<table[i].length; j++) {
				Operator o = getOperator(table[i][j]);
				// Missing operators are skipped, but the overall result becomes false.
				if (o!=null) o.setPrecedence(i);
				else r = false;
			}
		}
		return r;
	}


	/**
	 * Each link is made only if both operators exist; the false results from the helpers are
	 * ignored.
	 */
	protected void setStandardOperatorRelations() {
		// set up inverse op
		setInverseOp(OP_ADD,OP_NEGATE);
		setBinaryInverseOp(OP_ADD,OP_SUBTRACT);
		setRootOp(OP_SUBTRACT,OP_ADD);
		setInverseOp(OP_SUBTRACT,OP_NEGATE);
		setRootOp(OP_NEGATE,OP_ADD);
		setBinaryInverseOp(OP_NEGATE,OP_SUBTRACT);
		setInverseOp(OP_MULTIPLY,OP_RECIP);
		setBinaryInverseOp(OP_MULTIPLY,OP_DIVIDE);
		setRootOp(OP_DIVIDE,OP_MULTIPLY);
		setInverseOp(OP_DIVIDE,OP_RECIP);
		setRootOp(OP_RECIP,OP_MULTIPLY);
		setBinaryInverseOp(OP_RECIP,OP_DIVIDE);

		// Set up distributive operations
		setDistributiveOver(OP_NEGATE,OP_ADD);
		setDistributiveOver(OP_NEGATE,OP_SUBTRACT);
		setDistributiveOver(OP_MULTIPLY,OP_ADD);
		setDistributiveOver(OP_MULTIPLY,OP_SUBTRACT);
		setDistributiveOver(OP_MULTIPLY,OP_NEGATE);

	}


	/** Set the root of an operator
	 *
	 * @param opindex the index of an operator
	 * @param rootindex the index of its root operator */
	protected boolean setRootOp(int opindex, int rootindex) {
		Operator op1 = getOperator(opindex);
		Operator op2 = getOperator(rootindex);
		if((op1==null)|| (op2==null)) return false;
		op1.setRootOp(op2);
		return true;
	}

	/** Set inverse binary op
	 *
	 * @param opindex the index of an operator
	 * @param invopindex the index of its inverse operator if used as a binary
	 * operator */
	protected boolean setBinaryInverseOp(int opindex, int invopindex) {
		Operator op1 = getOperator(opindex);
		Operator op2 = getOperator(invopindex);
		if((op1==null)|| (op2==null)) return false;
		op1.setBinaryInverseOp(op2);
		return true;
	}

	/**
	 * Set inverse op
	 *
	 * @param opindex the index of an operator
	 * @param invopindex the index of its inverse operator if used as a unary
	 * operator
	 * @return true if both exist and can be used
	 */
	protected boolean setInverseOp(int opindex, int invopindex) {
		Operator op1 = getOperator(opindex);
		Operator op2 = getOperator(invopindex);
		if((op1==null)|| (op2==null)) return false;
		op1.setInverseOp(op2);
		return true;
	}



	/** Set an operator to distribute of another using indexes
	 *
	 * @param opindex the index of an operator
	 * @param dopindex the index of the operator it distributes on
	 * @return true if both exist and can be used
	 */
	protected boolean setDistributiveOver(int opindex, int dopindex) {
		Operator op1 = getOperator(opindex);
		Operator op2 = getOperator(dopindex);
		if((op1==null)|| (op2==null)) return false;
		op1.setDistributiveOver(op2);
		return true;
	}


	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// With no operators, low stays above high, so the output loop is skipped and an empty
		// string is returned.
		int lowPrec = Integer.MAX_VALUE;
		int highPrec = Integer.MIN_VALUE;
		for(int i=0; i<numOps; i++) {
			if(ops[i]!=null) {
				int prec = ops[i].getPrecedence();
				if(prec<lowPrec)
					lowPrec = prec;
				if(prec>highPrec)
					highPrec = prec;
			}
		}
		// Lists operators grouped by ascending precedence, one per line.
		for(int prec = lowPrec; prec<=highPrec; prec++) {
			for(int i=0; i<numOps; i++) {
				if(ops[i]!=null && ops[i].getPrecedence()==prec) {
					sb.append(ops[i].toFullString());
					sb.append('\n');
				}
			}
		}
		return sb.toString();
	}



	@Override
	public JepComponent getLightWeightInstance() {
		// The table is shared rather than copied, so changes made through one instance are seen by
		// all users.
		return this;
	}

}
