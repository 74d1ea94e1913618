/*
 * Read-only text area that wraps long lines at word boundaries; every constructor applies init
 * after the superclass constructor.
 */
package com.telteno.riws.shaded.common.awt;

import javax.swing.text.Document;

public class HelpText extends FTextArea2
{
	public HelpText()
	{
		init();
	}


	public HelpText(Document doc)
	{
		super(doc);
		init();
	}

	public HelpText(String s)
	{
		super(s);
		init();
	}

	private void init()
	{
		setEditable(false);
		setLineWrap(true);
		setWrapStyleWord(true);
	}
}
