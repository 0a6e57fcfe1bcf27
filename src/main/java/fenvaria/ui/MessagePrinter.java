/*
 * Opens a small frame at the screen centre with a scrolling text area and appends each given
 * message as its own line.
 */
package fenvaria.ui;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * A Window, that prints simple messages for debugging purposes
 * 
 */
public class MessagePrinter extends JFrame {

	private JTextArea area = new JTextArea();
	
	public MessagePrinter() {
		super("message-printer");
		
		JScrollPane areaSP = new JScrollPane(area);
		getContentPane().add(areaSP);
		
		setSize(333,333);
		setLocationRelativeTo(null);
		// The frame is shown as soon as it is constructed.
		show();
		
	}
	
	public void append(String s) {
		area.append(s+"\n");
	}
}
