/*
 * Holds one parsed script statement as plain strings set by the reader, plus a dependent flag. The
 * enums list the accepted values for condition, return type and mode, but the fields stay strings.
 * Turning a field into an enum is left to the code that reads it.
 */
package com.cyvotia.app734538.sql;

/**
 * One statement of a script, with the attributes described in SqlScript.
 */
public class SqlStatement
{
	/**
	 * The constant names are lower case and Enum.valueOf matches exactly, so the text must be
	 * given in that case, for example greaterthanequal.
	 */
	public enum Condition { exists, equal, column_exists, notequal, greaterthan, greaterthanequal, lessthan, lessthanequal }

	public enum ReturnType { bool, integer }

	public enum StatementMode { select, insert, update }

	private String id;
	private String depends;
	private String result;
	private String type;
	private String condition;
	private String mode;
	private String runat;
	private String columnName;
	/**
	 * Starts false, so a statement counts as independent until the reader marks it.
	 */
	private boolean dependent = false;
	private String statement;

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getDepends()
	{
		return depends;
	}

	public void setDepends(String depends)
	{
		this.depends = depends;
	}

	public String getResult()
	{
		return result;
	}

	public void setResult(String result)
	{
		this.result = result;
	}

	public String getType()
	{
		return type;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public String getCondition()
	{
		return condition;
	}

	public void setCondition(String condition)
	{
		this.condition = condition;
	}

	public String getMode()
	{
		return mode;
	}

	public void setMode(String mode)
	{
		this.mode = mode;
	}

	public void setRunat(String runat)
	{
		this.runat = runat;
	}

	public String getColumnName()
	{
		return columnName;
	}

	public void setColumnName(String columnName)
	{
		this.columnName = columnName;
	}

	public boolean isDependent()
	{
		return dependent;
	}

	public void setDependent(boolean dependent)
	{
		this.dependent = dependent;
	}

	public String getStatement()
	{
		return statement;
	}

	public void setStatement(String statement)
	{
		this.statement = statement;
	}
}
