/*
 * Runs a script's statements in map order, skipping those marked dependent, which serve only as
 * conditions. When a statement names another statement by id in depends, checkDependency validates
 * that statement's type, condition, result and mode. It then queries the statement through
 * executeSelect and compares the outcome with the expected result. Update and insert statements go
 * to the subclass hooks, and failOnError decides whether a failure throws DBException or is only
 * logged.
 */
package com.cyvotia.app734538.sql;

import com.cyvotia.app734538.error.DBException;
import com.cyvotia.app734538.sql.SqlStatement.Condition;
import com.cyvotia.app734538.sql.SqlStatement.ReturnType;
import com.cyvotia.app734538.sql.SqlStatement.StatementMode;
import com.cyvotia.app734538.systems.LogSystem;
import com.cyvotia.app734538.util.EmptyUtil;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class SqlRunner
{
	public int execute(Map<String, SqlStatement> statements, boolean failOnError) throws DBException
	{
		int processed = 0;

		// Remove dependent
		Map<String, SqlStatement> copy = getNonDependentScripts(statements);

		if(!EmptyUtil.isEmpty(copy))
		{
			for(SqlStatement s : copy.values())
			{
				// Defaults to true, so a statement with no depends attribute, or one naming an
				// unknown id, runs unconditionally.
				boolean okToExecute = true;
				if(s.getDepends() != null)
				{
					// Looked up in the full map rather than the filtered copy, because dependency
					// statements are exactly the ones filtered out.
					SqlStatement dep = statements.get(s.getDepends());
					if(dep != null)
						okToExecute = checkDependency(dep);
					else
					{
						LogSystem.getLogger().warn("Statement [" + s.getStatement() + "] with ID ["
								+ s.getId() + "] is said to depend on statement with ID ["
								+ s.getDepends() + "] but the latter could not be found.  The dependency will be ignored.");
					}
				}

				if(okToExecute)
				{
					LogSystem.getLogger().info("Executing script: [" + s.getStatement() + "].");

					try
					{
						// An unknown mode name throws IllegalArgumentException and a null mode
						// throws NullPointerException; both land in the catch below and are
						// handled like a failed execution.
						StatementMode mode = StatementMode.valueOf(s.getMode());
						if(mode.equals(StatementMode.update))
							executeUpdate(s.getStatement());
						else if(mode.equals(StatementMode.insert))
							executeInsert(s.getStatement());
						LogSystem.getLogger().info("Script: [" + s.getStatement() + "] executed OK.");
						// Also reached for mode select, which calls no hook here, so such a
						// statement is counted without running anything.
						processed++;
					}
					catch(Exception e)
					{
						// With failOnError the first failure aborts the remaining statements;
						// otherwise it is logged and the loop continues without counting it.
						if(failOnError)
						{
							throw new DBException(s.getStatement(), e);
						}
						else
						{
							LogSystem.getLogger().error("Script error occurred on: " + s.getStatement() + ": " + e.getMessage());
						}
					}
				}
				else
				{
					LogSystem.getLogger().info("Script: [" + s.getStatement() + "] will not be executed due to a failed dependency.");
				}
			}
		}

		return processed;
	}

	/**
	 * Remove SQL scripts that have the designation 'dependent'.
	 * @param statements Script statements.
	 * @return The script list minus the elements that have the 'dependent' designation.
	 */
	private Map<String, SqlStatement> getNonDependentScripts(Map<String, SqlStatement> statements)
	{
		// LinkedHashMap keeps the script's statement order, which becomes the execution order in
		// execute.
		Map<String, SqlStatement> copy = new LinkedHashMap<>();

		for(SqlStatement s : statements.values())
		{
			if(!s.isDependent())
				copy.put(s.getId(), s);
		}

		return copy;
	}

	/**
	 * Check the evaluation expressed by the given dependency statement.
	 * @param depends
	 * @return
	 */
	private boolean checkDependency(SqlStatement depends)
	{
		// Stays false unless a select-mode evaluation below sets it, so insert or update
		// dependencies never let their dependents run.
		boolean ok = false;

		if(!depends.isDependent())
			LogSystem.getLogger().warn("Dependent script [" + depends.getStatement() + "] with id ["
					+ depends.getId() + "] should designate dependent=\"true\" in configuration");

		String result = depends.getResult();

		// The lenient lookup returns null instead of throwing, so a bad type name is logged and
		// rejected here rather than escaping as an exception.
		if(depends.getType() == null || valueOf(ReturnType.class, depends.getType()) == null)
		{
			LogSystem.getLogger().error("Dependent script [" + depends.getStatement() + "] with id ["
					+ depends.getId() + "] does not designate a valid return type [" + printEnum(ReturnType.values()) + "]. Statement will be ignored.");
			return false;
		}

		ReturnType returnType = ReturnType.valueOf(depends.getType());

		if(depends.getCondition() == null || valueOf(Condition.class, depends.getCondition()) == null)
		{
			LogSystem.getLogger().error("Dependent script [" + depends.getStatement() + "] with id ["
					+ depends.getId() + "] does not designate a valid condition [" + printEnum(Condition.values()) + "]. Statement will be ignored.");
			return false;
		}

		Condition condition = Condition.valueOf(depends.getCondition());

		//check that the return value matches the designated return type
		try
		{
			switch(returnType)
			{
				case bool:
					// Boolean.parseBoolean never throws: any text other than true, ignoring case,
					// including null, reads as false, so a bool result always passes this check.
					Boolean.parseBoolean(result);

					switch(condition)
					{
						case exists:
						case equal:
						case column_exists:
							break;

						default:
							LogSystem.getLogger().error("Dependent script [" + depends.getStatement() + "] with id ["
									+ depends.getId() + "] does not describe a valid condition [" + condition.name() + "] according to the return type [" + returnType.name() + "].  Statement will be ignored.");
							return false;
					}
					break;

				case integer:
					// throws if the result is not a number
					Long.parseLong(result);

					// Reached only when the result parsed as a long; null or text like ten throws
					// into the catch below and returns false.
					switch(condition)
					{
						case equal:
						case notequal:
						case greaterthan:
						case greaterthanequal:
						case lessthan:
						case lessthanequal:
							break;

						default:
							LogSystem.getLogger().error("Dependent script [" + depends.getStatement() + "] with id ["
									+ depends.getId() + "] does not describe a valid condition [" + condition.name() + "] according to the return type [" + returnType.name() + "].  Statement will be ignored.");
							return false;
					}
                    break;

				default:
					break;
			}
		}
		catch(Exception e)
		{
			LogSystem.getLogger().error("Dependent script [" + depends.getStatement() + "] with id ["
					+ depends.getId() + "] does not describe a valid return value [" + result + "] according to the return type [" + returnType.name() + "].  Statement will be ignored.");
			return false;
		}

		StatementMode mode = null;

		// A missing or unrecognised mode falls back to select with a warning instead of rejecting
		// the dependency.
		if(depends.getMode() == null)
		{
			LogSystem.getLogger().warn("Dependent script [" + depends.getStatement() + "] with id ["
					+ depends.getId() + "] does not designate a valid mode [" + printEnum(StatementMode.values()) + "].  Default mode [select] will be used.");

			mode = StatementMode.select;
		}
		else
		{
			mode = valueOf(StatementMode.class, depends.getMode());

			if(mode == null)
			{
				LogSystem.getLogger().warn("Invalid statement mode [" + depends.getMode() + "] for dependent statement ["
						+ depends.getStatement() + "] with id [" + depends.getId() + "].   Default mode [select] will be used.");
				mode = StatementMode.select;
			}
		}

		if(mode == StatementMode.update)
		{
			switch(returnType)
			{
				case bool:
				case integer:
					break;

				default:
					LogSystem.getLogger().error("Dependent script [" + depends.getStatement() + "] with id ["
							+ depends.getId() + "] does not designate a valid return type for mode [" + mode.name() + "]. Statement will be ignored.");
					return false;
			}
		}

		SqlResult rs = null;

		try
		{
			switch(mode)
			{
				case select:

					LogSystem.getLogger().info("Executing dependency script [" + depends.getStatement() + "]");
					// An exception from this query or from reading its result propagates out of
					// execute whatever failOnError says, since the dependency check sits outside
					// execute's try block.
					rs = executeSelect(depends.getStatement());

					switch(returnType)
					{
						case bool:
							switch(condition)
							{
								case exists:
									// Compares row presence with the expected value: with result
									// false, an empty result set makes ok true and one or more
									// rows make it false.
									ok = rs.hasNext();
									if(ok == Boolean.parseBoolean(result))
										ok = true;
									else
										ok = false;
									break;

								case equal:
									// Only the first row is read, and with CursorResult the column
									// counts as true only when it holds 1.
									if(rs.hasNext())
									{
										// Index 0 is the first column, since cursor column
										// indices are zero-based.
										if(rs.getBoolean(0) == Boolean.parseBoolean(result))
											ok = true;
										else
											ok = false;
									}
									else
									{
										// No row is treated as a false value, so expected false
										// passes and expected true fails.
										if(Boolean.parseBoolean(result) == false)
											ok = true;
										else
											ok = false;
									}
									break;

								case column_exists:
									String colName = depends.getColumnName();
									// Checks the result's column headers, so it works even when
									// the query returns no rows; colName comes from the
									// column_name attribute.
									ok = rs.hasColumn(colName);
									if(ok == Boolean.parseBoolean(result))
										ok = true;
									else
										ok = false;
									break;
							}
							break;

						case integer:
							long lResult = Long.parseLong(result);
							// An empty result compares as 0, so for example lessthan with result 5
							// passes when no rows come back.
							long statementValue = 0;

							if(rs.hasNext())
							{
								statementValue = rs.getLong(0);
							}

							switch(condition)
							{
								case equal:
									if(statementValue == lResult)
										ok = true;
									else
										ok = false;
									break;

								case notequal:
									if(statementValue != lResult)
										ok = true;
									else
										ok = false;
									break;

								case greaterthan:
									if(statementValue > lResult)
										ok = true;
									else
										ok = false;
									break;

								case greaterthanequal:
									if(statementValue >= lResult)
										ok = true;
									else
										ok = false;
									break;

								case lessthan:
									if(statementValue < lResult)
										ok = true;
									else
										ok = false;
									break;

								case lessthanequal:
									if(statementValue <= lResult)
										ok = true;
									else
										ok = false;
									break;
							}
							break;

						default:
							break;
					}
					break;

				default:
					break;
			}
		}
		finally
		{
			if(rs != null)
				rs.close();
		}

		return ok;
	}

	/**
	 * Gives the enum constant with that name, or null for an unknown name.
	 */
	private <E extends Enum<E>> E valueOf(Class<E> type, String name)
	{
		// Matches names exactly and case-sensitively; a null name matches nothing and yields null.
		for(E value : type.getEnumConstants())
		{
			if(value.name().equals(name))
				return value;
		}
		return null;
	}

	private String printEnum(Enum<?>[] values)
	{
		// Joins constant names with commas and no spaces, so two constants x and y print as x,y.
		StringBuffer buffer = new StringBuffer();
		for(int i = 0; i < values.length; i ++)
		{
			if(i > 0)
				buffer.append(",");
			buffer.append(values[i].name());
		}
		return buffer.toString();
	}

	/**
	 * Subclass hooks: the result from executeSelect is closed by checkDependency, while insert and
	 * update report failure only by throwing.
	 */
	public abstract SqlResult executeSelect(String sql);
	public abstract void executeInsert(String sql);
	public abstract void executeUpdate(String sql);
}
