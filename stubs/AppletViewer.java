/*
 * AppletViewer: a plain stand-in for the browser's applet host, not part of the applets.
 * It reads a page's <applet> tag and its <param> tags, creates the applet the tag names,
 * shows it in a Frame of the page's size and calls init() and start(); minimising the
 * window calls stop(), restoring it start(), and closing it stop() and destroy().
 *
 * java -cp target/classes stubs/AppletViewer.java example/MultiTable.html
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppletViewer implements AppletStub
{
	static final Pattern ATTRIBUTE = Pattern.compile("(\\w+)\\s*=\\s*\"([^\"]*)\"");

	URL pageURL;
	Applet applet;
	Map<String, String> param = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

	public static void main(String args[]) throws Exception
	{
		File page = new File(args[0]);
		String html = new String(Files.readAllBytes(page.toPath()));

		Matcher tag = Pattern.compile("<applet([^>]*)>", Pattern.CASE_INSENSITIVE).matcher(html);
		if (!tag.find())
			throw new IllegalArgumentException("no <applet> tag in " + page);
		Map<String, String> appletTag = attributes(tag.group(1));

		AppletViewer viewer = new AppletViewer();
		viewer.pageURL = page.toURI().toURL();
		Matcher p = Pattern.compile("<param([^>]*)>", Pattern.CASE_INSENSITIVE).matcher(html);
		while (p.find())
		{
			Map<String, String> a = attributes(p.group(1));
			viewer.param.put(a.get("name"), a.get("value"));
		}

		String code = appletTag.get("code").replaceAll("\\.class$", "");
		Applet applet = viewer.applet = (Applet) Class.forName(code).getDeclaredConstructor().newInstance();
		applet.setStub(viewer);
		applet.setPreferredSize(new Dimension(Integer.parseInt(appletTag.get("width")), Integer.parseInt(appletTag.get("height"))));

		Frame frame = new Frame(code);
		frame.add(applet);
		frame.addWindowListener(new WindowAdapter()
		{
			public void windowIconified(WindowEvent e)
			{
				applet.stop();
			}

			public void windowDeiconified(WindowEvent e)
			{
				applet.start();
			}

			public void windowClosing(WindowEvent e)
			{
				applet.stop();
				applet.destroy();
				System.exit(0);
			}
		});
		applet.init();
		frame.pack();
		frame.setVisible(true);
		applet.start();
	}


	static Map<String, String> attributes(String text)
	{
		Map<String, String> a = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
		for (Matcher m = ATTRIBUTE.matcher(text); m.find(); )
			a.put(m.group(1), m.group(2));
		return a;
	}


	public boolean isActive()
	{
		return true;
	}


	public URL getDocumentBase()
	{
		return pageURL;
	}


	public URL getCodeBase()
	{
		return pageURL;
	}


	public String getParameter(String name)
	{
		return param.get(name);
	}


	public AppletContext getAppletContext()
	{
		return null;
	}


	public void appletResize(int width, int height)
	{
		applet.setSize(width, height);
	}
}
