package com.cyvotia.app734538.sql;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Takes care of reading a script and placing statements into an organized structure.
 * The following shows the format of the script document:<br>
 * <pre>
 *
 * &lt;script&gt;
 * 	&lt;statement id="1" type="bool" condition="column_exists" result="true" column_name="column3" dependent="true"&gt;
 *		&lt;![CDATA[
 *			SELECT columns FROM table WHERE conditions
 *		]]&gt;
 *	&lt;/statement&gt;
 * &lt;/script&gt;
 * </pre>
 *
 * Properties described have the following rules:<br>
 *
 * <ul>
 * 	<li><i>id</i> - Can be alphanumeric and should be unique with respect to other ids.
 * The statement id will be used to track whether statements have dependencies or not.</li>
 *
 * 	<li><i>depends</i> - Id of the dependent statement that must be satisfied before this
 * statement is executed.</li>
 *
 * 	<li><i>dependent</i> - <b>true</b> if other statements depend on this statement.  Such
 * statements are only evaluated as dependencies and are not executed on their own.</li>
 *
 * 	<li><i>type</i> - Data type to be associated with the return value of a dependent statement,
 * <i>bool</i> or <i>integer</i>.  The return value is compared against the <i>result</i>
 * property according to the <i>condition</i> property.</li>
 *
 * 	<li><i>condition</i> - The comparison used to evaluate a dependent statement against
 * <i>type</i> and <i>result</i>.  For example:
 *  <ul>
 *  	<li><i>type</i>=<b>bool</b> <i>condition</i>=<b>exists</b> <i>result</i>=<b>true</b> means the query must return
 *  a row in order to execute the descendent statement.</li>
 * 		<li><i>type</i>=<b>bool</b> <i>condition</i>=<b>equal</b> <i>result</i>=<b>true</b> means the query must return true
 *  in order to execute the descendent statement.</li>
 *  	<li><i>type</i>=<b>bool</b> <i>condition</i>=<b>column_exists</b> means the column must be present if the result
 * 	is <i>true</i>, else if the result is <i>false</i> then the column must not be present.</li>
 *  	<li><i>type</i>=<b>integer</b> <i>condition</i>=<b>equal</b> <i>result</i>=<b>10</b> means the query must return a value of 10
 *	in order to execute the descendent statement.  Other integer conditions are <b>notequal</b>, <b>greaterthan</b>,
 *	<b>greaterthanequal</b>, <b>lessthan</b> and <b>lessthanequal</b>.</li>
 *  </ul>
 * </li>
 *
 * <li><i>mode</i> - Can be <i>select</i>, <i>insert</i>, <i>update</i>.  Non-dependent statements are executed
 * when the mode is <i>insert</i> or <i>update</i>.  Dependent statements are only queried when the mode is
 * <i>select</i>, which is the default for them.</li>
 *
 * 	<li><i>result</i> - The value that must be returned according to <i>type</i> and <i>condition</i> properties.</li>
 *
 * 	<li><i>column_name</i> - This is used in connection with a statement <i>type</i><b>=</b>&quot;bool&quot;
 * and <i>condition</i><b>=</b>&quot;column_exists&quot;
 * and would indicate to a descendent statement that the column must be present in the result set for the
 * given statement if the <i>result</i> is <i>true</i>.  It will alternatively check that it is <b>not</b>
 * present in the result set for the given statement if <i>result</i> is <i>false</i>.
 * </li>
 *
 * </ul>
 *
 *
 *
 * <br>
 */
public class SqlScript
{
	/**
	 * Null until setStatements is called; loadScript always sets it.
	 */
	private Map<String, SqlStatement> statements;

	public SqlScript()
	{
	}

	/**
	 * Get the statements keyed by their id.
	 * @return
	 */
	public Map<String, SqlStatement> getStatements()
	{
		return statements;
	}

	/**
	 * Set the statements keyed by their id.
	 * @param statements
	 */
	public void setStatements(Map<String, SqlStatement> statements)
	{
		this.statements = statements;
	}

	/**
	 * Load a script from a File.
	 * @param file File to use.
	 * @return SqlScript representation.
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public static SqlScript loadScript(File file) throws IOException, SAXException, ParserConfigurationException
	{
		FileInputStream fin = null;

		try
		{
			fin = new FileInputStream(file);

			// The stream is closed in finally even if parsing throws; an IOException from close
			// would then replace the parse error.
			return loadScript(fin);
		}
		finally
		{
			if(fin != null)
				fin.close();
		}
	}

	/**
	 * Load the script from an InputStream.
	 * @param in stream to use
	 * @return SqlScript representation.
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public static SqlScript loadScript(InputStream in) throws IOException, SAXException, ParserConfigurationException
	{
        // A fresh handler per load, since it accumulates statements.
        StatementParser parser = new StatementParser();

        /** Handling XML */
        SAXParserFactory spf = SAXParserFactory.newInstance();
        spf.setNamespaceAware(true);
        SAXParser sp = spf.newSAXParser();
        XMLReader xr = sp.getXMLReader();

        /** Do not resolve external entities. */
        xr.setEntityResolver(new EntityResolver()
        {
            @Override
            public InputSource resolveEntity(String publicId, String systemId)
            {
                // An empty source makes every external entity and DTD reference read as empty, so
                // parsing never opens another file or connection.
                return new InputSource(new StringReader(""));
            }
        });

        /** Send XML to our handler to parse. */
        xr.setContentHandler(parser);

        /** Parse the xml */
		InputSource source = new InputSource(in);
        // Reads the whole stream but does not close it; the caller owns it.
        xr.parse(source);

        SqlScript script = new SqlScript();
        // Keyed by id, in document order.
        script.setStatements(parser.getStatements());

        return script;
	}
}
