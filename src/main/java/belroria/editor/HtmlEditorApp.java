/*
 * Wraps an HTML editor panel in a Swing applet whose toolbar saves, formats, converts entities,
 * toggles spell checking and shows a version. The hosting page is reached through JSObject: after
 * init adds the panel, a queued task asks the page for the starting text, then registers English
 * dictionaries from the code base. Save passes the editor text to a page function. Format runs
 * HtmlFormatter and, when it reports errors, asks whether to keep its output. main plays the
 * browser plug-in, supplying a stub and a frame.
 */
package belroria.editor;

import io.github.geniot.jortho.SpellChecker;

import belroria.lib.NamedEntityConverter;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.URL;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import netscape.javascript.JSObject;

public class HtmlEditorApp extends JApplet {

	/**
	 * The single editor shared by the toolbar actions, the text accessors and spell-check
	 * registration.
	 */
	HtmlEditorPanel _editorPanel = new HtmlEditorPanel();
	
	public HtmlEditorApp() {

	}

	@Override
	public void init() {
		super.init();
		
		getContentPane().add(createAppPanel());
		
		// Queued so init returns before the page is called; the page call and the dictionary setup
		// run later on the event thread.
		SwingUtilities.invokeLater(new Runnable() {
			
			@Override
			public void run() {
				// A separate try block, so a failed page call still lets the dictionaries be
				// registered.
				try {
					JSObject window = JSObject.getWindow(HtmlEditorApp.this);
					Object value = window.call("htmlEditorAppletIsReady",null);
					// A non-string reply throws ClassCastException, which is shown as a warning.
					setEditorText((String)value);
				} catch (Exception e) {  
					showError(e);
	            }
				
				try {
					// Dictionaries are looked up relative to getCodeBase(), which needs the stub
					// that the plug-in or main installs.
					SpellChecker.registerDictionaries(getCodeBase(), "en");
		            SpellChecker.getOptions().setCaseSensitive(false);
		            SpellChecker.getOptions().setLanguageDisableVisible(true);
		            SpellChecker.getOptions().setIgnoreCapitalization(true);
				} catch (Exception e) {
					showError(e);
				}
			}
		});
	}

	String VERSION = "2.2";
	
	private Component createAppPanel() {
		
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		
		JScrollPane jsp = new JScrollPane(_editorPanel);
		panel.add(jsp);
		
		JToolBar toolBar = new JToolBar();
		
		//
		// Save button
		//
		JButton btnSave = new JButton("Save");
		btnSave.setToolTipText("Save editor text back to solution step");
		btnSave.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					JSObject window = JSObject.getWindow(HtmlEditorApp.this);
					// The one-element array becomes the single argument of the page function.
					String args[] = { getEditorText() };
					window.call("htmlEditorSaveAndClose",args);
				} catch (Exception ex) {
					showError(ex);					
				}	
			}
		});
		toolBar.add(btnSave);
		
		final JButton btnFormat = new JButton("Format");
		btnFormat.setToolTipText("Format HTML");
		btnFormat.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					String text = getEditorText();
					
					// May open a dialog and return the unformatted text instead.
					text = formatText(text);
					
					setEditorText(text);
				} catch (Exception ex) {
					showError(ex);					
				}
			}
		});
		toolBar.add(btnFormat);
		
		final JButton btnEntities = new JButton("Entities");
		btnEntities.setToolTipText("Convert named entities to their numerical representations");
		btnEntities.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					String strIn = getEditorText();
					String str = NamedEntityConverter.getInstance().decode(strIn);
					setEditorText(str);
				} catch (Exception ex) {
					showError(ex);					
				}
			}
		});
		toolBar.add(btnEntities);
		
        final JToggleButton btnSpell = new JToggleButton("Spell Check");
        btnSpell.setToolTipText("Enable to spell check text");
        btnSpell.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// The toggle's new selected state chooses between registering and unregistering
				// the panel.
				enableSpellChecking(btnSpell.isSelected());
			}
		});
        toolBar.add(btnSpell);
		
		JButton btnAbout = new JButton("About");
		btnAbout.setToolTipText("Show version information");
		btnAbout.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					showMessage(VERSION);
				} catch (Exception ex) {
					showError(ex);					
				}
			}
		});
		toolBar.add(btnAbout);
		
		panel.add(toolBar,BorderLayout.NORTH);
		
		return panel;
	}
	
	public void enableSpellChecking(boolean enable) {
		try {
			if(enable) {
				SpellChecker.register(_editorPanel);
			}
			else {
				SpellChecker.unregister(_editorPanel);
			}
		} catch (Exception e) {
			showError(e);
		}	
	}
	
	public void showMessage(String msg) {
		JOptionPane.showMessageDialog(this,msg,"Information",JOptionPane.INFORMATION_MESSAGE);
	}
	
	
	public void showError(String msg) {
		JOptionPane.showMessageDialog(this,msg,"Warning",JOptionPane.WARNING_MESSAGE);		
	}
	
	public void showError(Exception ex) {
		ex.printStackTrace();
		// Throwable.toString already includes the message, so an IOException("x") is shown as
		// "Exception: java.io.IOException: x: x".
		showError("Exception: " + ex + ": " + ex.getLocalizedMessage());
	}
	
	
	/**
	 * Returns "" when the clipboard is empty, holds no text flavor, or the read fails.
	 */
	public String getClipboardContents() {
		
		String result = "";
		
		Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		//the Object param of getContents is not currently used
		Transferable contents = clipboard.getContents(null);
		boolean hasTransferableText = (contents != null) && contents.isDataFlavorSupported(DataFlavor.stringFlavor);
		if (hasTransferableText) {
			try {
				result = (String)contents.getTransferData(DataFlavor.stringFlavor);
			} catch(UnsupportedFlavorException ex) {
				// highly unlikely since we are using a standard DataFlavor
				showError(ex);
			}
			catch (IOException ex) {
				showError(ex);
			}
		}
		return result;
	}
	

	public String formatText(String text) {
		HtmlFormatter.FormatResults format = new HtmlFormatter(text).getFormattedHtml();
		
		// Without errors the formatted text is used directly.
		boolean useFormat = !format.areErrors();
		if (format.areErrors()) {
			int result = JOptionPane.showOptionDialog(
					this, format.getErrorStr(), "Formatting Errors", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, null, null);
			
			// Only Yes keeps the formatted text; No or closing the dialog (result -1) keeps the
			// original.
			if (result == JOptionPane.YES_OPTION) {
				useFormat = true;
			}
		}
		// The "original" text has already been through fixupImg, so <img> tags come back ending in
		// "/>" even when formatting is rejected.
		return useFormat ? format.getFormattedText() : format.getOrignalText();
	}
	
	public String getEditorText() {
		return _editorPanel.getText();
	}
	
	public void setEditorText(String text) {
		// Focus goes back to the editor and the caret moves to offset 0 after every replacement,
		// so the start of the new text is in view.
		_editorPanel.setText(text);
		_editorPanel.requestFocus();
		_editorPanel.setCaretPosition(0);
	}
	
	public static void main(String args[]) throws Exception {
		System.out.println("Starting HtmlEditorApp");
		
		// What the browser's Java plug-in does in a page: give the applet its code base, where
		// the spell checker's dictionaries lie (the root of JOrtho's jar), and call init(). All on
		// the event thread, where init() fills the editor: a frame laid out elsewhere deadlocks.
		final URL codeBase = new URL(HtmlEditorApp.class.getResource("/dictionaries.cnf"), ".");
		SwingUtilities.invokeAndWait(new Runnable() {

			@Override
			public void run() {
				JFrame frame = new JFrame();
				frame.setSize(800,600);
				HtmlEditorApp app = new HtmlEditorApp();
				// This stub returns no parameters and no applet context; the document base is the
				// same as the code base.
				app.setStub(new AppletStub() {
					public boolean isActive() { return true; }
					public URL getDocumentBase() { return codeBase; }
					public URL getCodeBase() { return codeBase; }
					public String getParameter(String name) { return null; }
					public AppletContext getAppletContext() { return null; }
					public void appletResize(int width, int height) { }
				});
				// init runs before the frame is shown, on this same event-thread task.
				app.init();
				frame.getContentPane().add(new JScrollPane(app));
				frame.setVisible(true);
			}
		});
	}
}
