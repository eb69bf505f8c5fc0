// Stand-in for the rule engine (not the real one): splits source text into tokens.
package jess;

import java.io.IOException;
import java.io.Reader;

public class ReaderTokenizer
{
	private static final String PUNCTUATION = "()&:";
	private Reader m_reader;
	/** The next character, not yet taken; -2 when it is not read yet. */
	private int m_next = -2;
	private int m_line = 1;

	/** The flag is not used by this stand-in. */
	public ReaderTokenizer(Reader reader, boolean flag)
	{
		m_reader = reader;
	}

	private int peek() throws JessException
	{
		try
		{
			if (m_next == -2)
				m_next = m_reader.read();
			return m_next;
		}
		catch (IOException e)
		{
			throw new JessException("ReaderTokenizer", "Cannot read:", e.toString());
		}
	}

	private int take() throws JessException
	{
		int c = peek();
		m_next = -2;
		if (c == '\n')
			++m_line;
		return c;
	}

	/** Skips white space and ;-comments; gives a token with m_ttype -1 at the end of the input. */
	public JessToken nextToken() throws JessException
	{
		int c = take();
		while (c == ';' || c != -1 && Character.isWhitespace(c))
		{
			while (c == ';' && peek() != '\n' && peek() != -1)
				take();
			c = take();
		}
		JessToken token = new JessToken();
		token.m_lineno = m_line;
		token.m_ttype = c;
		if (c == -1 || PUNCTUATION.indexOf(c) >= 0)
			return token;
		StringBuffer sb = new StringBuffer();
		if (c == '"')
		{
			while ((c = take()) != '"' && c != -1)
				sb.append((char) (c == '\\' ? take() : c));
			token.m_ttype = RU.STRING;
			token.m_sval = sb.toString();
			return token;
		}
		sb.append((char) c);
		while (peek() != -1 && !Character.isWhitespace(peek()) && (PUNCTUATION + "\";").indexOf(peek()) < 0)
			sb.append((char) take());
		String text = sb.toString();
		token.m_sval = text;
		if (text.startsWith("?") || text.startsWith("$?"))
		{
			token.m_ttype = text.startsWith("?") ? RU.VARIABLE : RU.MULTIVARIABLE;
			token.m_sval = text.substring(text.indexOf('?') + 1);
		}
		else if (text.matches("[-+]?\\d+"))
			token.m_ttype = RU.INTEGER;
		else if (text.matches("[-+]?(\\d+\\.?\\d*|\\.\\d+)([eE][-+]?\\d+)?"))
			token.m_ttype = RU.FLOAT;
		else
			token.m_ttype = RU.SYMBOL;
		if (token.m_ttype == RU.INTEGER || token.m_ttype == RU.FLOAT)
			token.m_nval = Double.parseDouble(text);
		return token;
	}
}
