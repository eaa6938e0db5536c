/*
 * Supplies a fixed two-entry message table through getMessages.
 */
package dev.rsrc;

public final class PsResource extends jv.object.PsResource {
	
	public String[] getMessages()	{
		return m_messages;
	}
	
	private static final String[] m_messages = {
		"???",
		""
	};
}
