package app.tree;

import java.awt.Color;
import java.io.IOException;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class HtmlPageView
extends JScrollPane
implements HyperlinkListener {

    /**
     * Construct a new HTML page view.
     *
     * @param url URL of the page to be viewed.
     * @exception IOException if an I/O operation failed.
     */
    public HtmlPageView(URL url)
      throws IOException {
		super();
		editorPane.setEditable(false);
		editorPane.addHyperlinkListener(this);
		editorPane.setBackground(new Color(224,224,224));
		editorPane.setBorder(BorderFactory.createEmptyBorder(4,12,8,4));
		editorPane.setPage(url);
		getViewport().add(editorPane);
    }

    /**
     * Handle hyperlink.
     *
     * @param event Hyperlink event.
     */
    public void hyperlinkUpdate(HyperlinkEvent event) {
        if (event.getEventType() ==
            HyperlinkEvent.EventType.ACTIVATED) {
            try {
                editorPane.setPage(event.getURL());
            }
            catch(IOException exception) {
                getToolkit().beep();
            }
        }
    }

    private JEditorPane editorPane = new JEditorPane();

}
