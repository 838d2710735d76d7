package Application.Sketcher;

import Application.CL_Application;
import Application.Model.CL_Translations;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * The main window, built once per JVM as CL_Controller builds it ("new Sketcher().createGUI()"),
 * and the mouse and menu moves the tests make on it. Everything runs on the event thread.
 * answer(...) answers the modal dialogs the program shows (it, edt(...) and field(...) are public
 * for the tests of other packages).
 */
public final class SketcherFixture {

	/** The JOptionPane buttons of this JVM's locale. */
	public static final String OK = UIManager.getString("OptionPane.okButtonText"), YES = UIManager.getString("OptionPane.yesButtonText"),
	                           NO = UIManager.getString("OptionPane.noButtonText");

	public interface Job {
		void run() throws Exception;
	}

	/**
	 * Created lazily on the event thread by the first call, then reused by every test.
	 */
	private static Sketcher s_sketcher = null;

	/** The window with an empty sketch, zoom 100%, the grid on, black lines of trait 1. */
	static Sketcher sketcher() throws Exception {
		// Every call resets what earlier tests may have left: model, undo menus, zoom, colour,
		// options.
		edt(() -> {
			if (s_sketcher == null) {
				Sketcher sketcher = new Sketcher();
				sketcher.createGUI();
				s_sketcher = sketcher;
			}
			s_sketcher.getModel().initialize();
			SketcherWindow window = s_sketcher.getWindow();
			window.undoRedoMenuEnabled();
			// Zoom index 9 is 100%.
			window.setZoom(9);
			s_sketcher.getScrollPane().validate();
			window.setColor(Color.BLACK);
			// out of any image file or folder, no visibility ranges, nothing unsaved
			menuItem(tr(360), tr(364)).doClick(0);
			((JCheckBoxMenuItem)menuItem(tr(365), tr(366))).setSelected(false);
			// Cleared so that closing or opening does not ask to save.
			window.setSketchEYDChanged(false);
			menuItem(tr(350), tr(351), "1").doClick(0);
			menuItem(tr(350), tr(352), tr(384)).doClick(0);
			menuItem(tr(319), tr(320)).doClick(0);
			s_sketcher.getView().setActivateGrid(true);
			s_sketcher.getView().setDisplayElements(true);
			mouse(MouseEvent.MOUSE_MOVED, 1, 1);
			s_sketcher.getView().repaint();
		});
		return s_sketcher;
	}

	/**
	 * Runs on the event thread; what it throws (assertions too) is thrown here. A modal dialog left
	 * unanswered for 60 s is closed and fails the test.
	 */
	public static void edt(Job _job) throws Exception {
		// The FutureTask captures what the job throws; invokeLater, not invokeAndWait, lets the
		// wait below time out.
		FutureTask<Void> task = new FutureTask<Void>(() -> { _job.run(); return null; });
		SwingUtilities.invokeLater(task);
		try {
			task.get(60, TimeUnit.SECONDS);
		} catch (TimeoutException e) {
			// A modal dialog runs its own event loop, so this still runs and disposing the dialogs
			// unblocks the job for the next test.
			SwingUtilities.invokeAndWait(() -> Arrays.stream(Window.getWindows()).filter(w -> w instanceof JDialog && w.isShowing()).forEach(Window::dispose));
			throw new AssertionError("the event thread stayed blocked (an unanswered dialog?)");
		} catch (ExecutionException e) {
			// Errors, assertions included, pass through unchanged so JUnit reports them as
			// failures; anything else the job threw is an Exception.
			if (e.getCause() instanceof Error) throw (Error)e.getCause();
			throw (Exception)e.getCause();
		}
	}

	/** One answer to a modal dialog: the text typed in its field (the file chosen in a file chooser), the box ticked, the button clicked (none: the dialog is closed). */
	public record Reply(String text, String check, String button) {
		/**
		 * A null field means that part of the answer is not used.
		 */
		public static Reply click(String _sButton) { return new Reply(null, null, _sButton); }
		public static Reply type(String _sText, String _sButton) { return new Reply(_sText, null, _sButton); }
		public static Reply tick(String _sCheck, String _sButton) { return new Reply(null, _sCheck, _sButton); }
		public static Reply close() { return new Reply(null, null, null); }
	}

	/**
	 * Answers the next modal dialogs in order, from another thread. The future gives, a line per
	 * dialog, its title and labels; it fails when a dialog did not show within 20 s.
	 */
	public static CompletableFuture<String> answer(Reply... _replies) {
		CompletableFuture<String> texts = new CompletableFuture<String>();
		// Answers come from a separate thread because the test thread is waiting in edt(...) while
		// the modal dialog blocks the job. It is a daemon so that a stuck thread does not keep the
		// JVM alive.
		Thread thread = new Thread(() -> {
			StringBuilder sb = new StringBuilder();
			// Dialogs already answered are skipped, so a dialog still closing is not answered
			// twice.
			Set<Window> answered = new HashSet<Window>();
			try {
				for (Reply reply : _replies) {
					JDialog dialog = null;
					// This polls every 50 ms for up to 20 s per reply.
					for (long lEnd = System.currentTimeMillis() + 20000; dialog == null; Thread.sleep(50)) {
						if (System.currentTimeMillis() > lEnd) throw new AssertionError("no dialog to answer " + reply + " after:\n" + sb);
						dialog = onEdt(() -> (JDialog)Arrays.stream(Window.getWindows()).filter(w -> w instanceof JDialog && w.isShowing() && ((JDialog)w).isModal() && !answered.contains(w))
						                                  .findFirst().orElse(null));
					}
					answered.add(dialog);
					JDialog shown = dialog;
					sb.append(onEdt(() -> reply(shown, reply))).append('\n');
				}
				texts.complete(sb.toString());
			} catch (Throwable t) {
				texts.completeExceptionally(t);
			}
		});
		thread.setDaemon(true);
		thread.start();
		return texts;
	}

	/** What answer(...) answered, waited for at most 30 s. */
	public static String texts(CompletableFuture<String> _answered) throws Exception {
		return _answered.get(30, TimeUnit.SECONDS);
	}

	private static String reply(JDialog _dialog, Reply _reply) {
		StringBuilder sb = new StringBuilder(_dialog.getTitle());
		all(_dialog, JLabel.class).forEach(label -> sb.append(" | ").append(label.getText()));
		// With a file chooser the text is the file path, which must not be null, and the other
		// fields are ignored.
		JFileChooser chooser = find(_dialog, JFileChooser.class, c -> true);
		if (chooser != null) {
			chooser.setSelectedFile(new File(_reply.text()));
			chooser.approveSelection();
			return sb.toString();
		}
		// The first text field gets the text; the dialog must have one, because find returns null
		// otherwise.
		if (_reply.text() != null) find(_dialog, JTextField.class, f -> true).setText(_reply.text());
		if (_reply.check() != null) find(_dialog, AbstractButton.class, b -> _reply.check().equals(b.getText())).setSelected(true);
		if (_reply.button() == null) {
			// WINDOW_CLOSING acts like the title-bar X, so the dialog's own close handling runs.
			_dialog.dispatchEvent(new WindowEvent(_dialog, WindowEvent.WINDOW_CLOSING));
			return sb.toString();
		}
		AbstractButton button = find(_dialog, AbstractButton.class, b -> _reply.button().equals(b.getText()));
		if (button == null) throw new AssertionError("no button " + _reply.button() + " in " + sb);
		button.doClick(0);
		return sb.toString();
	}

	private static <T> T onEdt(Callable<T> _call) throws Exception {
		FutureTask<T> task = new FutureTask<T>(_call);
		SwingUtilities.invokeLater(task);
		// This waits without a timeout; the event thread still serves it while a modal dialog is
		// showing.
		return task.get();
	}

	/** A private field of the program's object (its buttons, fields, lists). */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object _object, String _sName) throws Exception {
		// getDeclaredField looks only at the object's own class, not its superclasses.
		Field field = _object.getClass().getDeclaredField(_sName);
		field.setAccessible(true);
		return (T)field.get(_object);
	}

	/** A plain image. */
	static BufferedImage image(int _w, int _h, Color _color) {
		BufferedImage image = new BufferedImage(_w, _h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g2D = image.createGraphics();
		g2D.setColor(_color);
		g2D.fillRect(0, 0, _w, _h);
		g2D.dispose();
		return image;
	}

	static String tr(int _iID) {
		// Labels are compared exactly, so they must be translated into the language the program
		// runs in.
		return CL_Translations.translateByID(_iID, CL_Application.m_sLang);
	}

	/** A left-button (or, for a popup, right-button) mouse event on the view. */
	static void mouse(int _iID, int _x, int _y) {
		boolean isMove = _iID == MouseEvent.MOUSE_MOVED || _iID == MouseEvent.MOUSE_DRAGGED;
		// MOUSE_MOVED carries no modifiers, and moves and drags report NOBUTTON; presses, drags
		// and releases carry BUTTON1_DOWN_MASK.
		s_sketcher.getView().dispatchEvent(new MouseEvent(s_sketcher.getView(), _iID, System.currentTimeMillis(), _iID == MouseEvent.MOUSE_MOVED ? 0 : InputEvent.BUTTON1_DOWN_MASK,
		                                                  _x, _y, 1, false, isMove ? MouseEvent.NOBUTTON : MouseEvent.BUTTON1));
	}

	/** Press, drag in two steps, release. */
	static void drag(int _x1, int _y1, int _x2, int _y2) {
		mouse(MouseEvent.MOUSE_PRESSED, _x1, _y1);
		// One step through the midpoint: a drag from (20, 20) to (220, 120) passes (120, 70).
		mouse(MouseEvent.MOUSE_DRAGGED, (_x1 + _x2) / 2, (_y1 + _y2) / 2);
		mouse(MouseEvent.MOUSE_DRAGGED, _x2, _y2);
		mouse(MouseEvent.MOUSE_RELEASED, _x2, _y2);
	}

	/** Hovers (_x, _y), right-clicks there and clicks the item of the element popup shown. */
	static void popup(int _x, int _y, String _sItem) throws Exception {
		SketcherView view = s_sketcher.getView();
		mouse(MouseEvent.MOUSE_MOVED, _x, _y);
		// The right-button press is flagged as the popup trigger.
		view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.BUTTON3_DOWN_MASK, _x, _y, 1, true, MouseEvent.BUTTON3));
		JPopupMenu popup = field(view, "elementPopup");
		if (!popup.isVisible()) throw new AssertionError("no element popup at " + _x + "," + _y);
		find(popup, JMenuItem.class, item -> _sItem.equals(item.getText())).doClick(0);
		// Hidden so the popup is not still showing during the next test.
		popup.setVisible(false);
	}

	/** The item of the window's menu bar reached by the labels (menu, submenu..., item). */
	static JMenuItem menuItem(String... _sLabels) {
		// The menu bar's components are the top-level menus; each JMenu's children come from
		// getMenuComponents.
		Component[] items = s_sketcher.getWindow().getJMenuBar().getComponents();
		JMenuItem item = null;
		for (String sLabel : _sLabels) {
			item = (JMenuItem)Arrays.stream(items).filter(c -> c instanceof JMenuItem && sLabel.equals(((JMenuItem)c).getText())).findFirst()
			                        .orElseThrow(() -> new AssertionError("no menu item " + sLabel));
			if (item instanceof JMenu) items = ((JMenu)item).getMenuComponents();
		}
		return item;
	}

	/** Every component of the type under _root, in order. */
	static <T> List<T> all(Container _root, Class<T> _type) {
		List<T> found = new ArrayList<T>();
		// Depth-first, with a parent listed before its children.
		for (Component c : _root.getComponents()) {
			if (_type.isInstance(c)) found.add(_type.cast(c));
			if (c instanceof Container) found.addAll(all((Container)c, _type));
		}
		return found;
	}

	/** The first component of the type under _root that passes the test. */
	static <T> T find(Container _root, Class<T> _type, Predicate<T> _test) {
		for (Component c : _root.getComponents()) {
			// The first match in depth-first order, or null when none passes.
			if (_type.isInstance(c) && _test.test(_type.cast(c))) return _type.cast(c);
			if (c instanceof Container) {
				T found = find((Container)c, _type, _test);
				if (found != null) return found;
			}
		}
		return null;
	}
}
