package com.cyvotia.app734538.sql;

import com.cyvotia.app734538.util.StringUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX Parser used to load the SQL document.
 *
 */
public class StatementParser extends DefaultHandler
{
	/**
	 * A LinkedHashMap keeps document order, which is the order statements run in.
	 */
	private final Map<String, SqlStatement> statements = new LinkedHashMap<String, SqlStatement>();

	/**
	 * Never cleared, so text after a statement element is appended to the last statement read.
	 */
	private SqlStatement statement = null;

	@Override
	public void startElement(String uri, String localName, String qName,
							 Attributes attrs) throws SAXException {
		// Start a new statement for each <statement> element
		if (localName.equalsIgnoreCase("statement"))
		{
			statement = new SqlStatement();
			statement.setId(attrs.getValue("id"));
			statement.setDepends(attrs.getValue("depends"));
			statement.setResult(attrs.getValue("result"));
			statement.setType(attrs.getValue("type"));
			statement.setCondition(attrs.getValue("condition"));
			statement.setMode(attrs.getValue("mode"));
			statement.setRunat(attrs.getValue("runat"));

			// An empty column_name is ignored and the default kept.
			if (!StringUtils.isEmpty(attrs.getValue("column_name")))
				statement.setColumnName(attrs.getValue("column_name"));

			// Set only when present; any value other than "true" means not dependent.
			if (!StringUtils.isEmpty(attrs.getValue("dependent")))
				statement.setDependent(Boolean.parseBoolean(attrs.getValue("dependent")));

			// A duplicate id replaces the earlier statement but keeps the earlier position in the
			// order.
			statements.put(statement.getId(), statement);
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		
		if (statement != null)
		{
			// Text may arrive in several chunks; they are joined as they come, so "SELECT a " then
			// "FROM t" stays "SELECT a FROM t". Blank text before the statement's first text is skipped.
			String sql = new String(ch, start, length);

			if (statement.getStatement() != null || sql.trim().length() > 0)
			{
				if (statement.getStatement() == null)
					statement.setStatement(sql);
				else
					statement.setStatement(statement.getStatement() + sql);
			}
		}
	}

	public final Map<String, SqlStatement> getStatements() {
		return statements;
	}

}
