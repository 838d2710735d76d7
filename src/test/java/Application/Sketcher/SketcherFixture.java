package Application.Sketcher;

import Application.CL_Application;
import Application.Model.CL_Translations;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.function.Predicate;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * The main window, built once per JVM as CL_Controller builds it ("new Sketcher().createGUI()"),
 * and the mouse and menu moves the tests make on it. Everything runs on the event thread.
 */
final class SketcherFixture {

	interface Job {
		void run() throws Exception;
	}

	private static Sketcher s_sketcher = null;

	/** The window with an empty sketch, zoom 100%, the grid on, black lines of trait 1. */
	static Sketcher sketcher() throws Exception {
		edt(() -> {
			if (s_sketcher == null) {
				Sketcher sketcher = new Sketcher();
				sketcher.createGUI();
				s_sketcher = sketcher;
			}
			s_sketcher.getModel().initialize();
			SketcherWindow window = s_sketcher.getWindow();
			window.undoRedoMenuEnabled();
			window.setZoom(9);
			s_sketcher.getScrollPane().validate();
			window.setColor(Color.BLACK);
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

	/** Runs on the event thread; what it throws (assertions too) is thrown here. */
	static void edt(Job _job) throws Exception {
		try {
			SwingUtilities.invokeAndWait(() -> {
				try {
					_job.run();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause() instanceof RuntimeException && e.getCause().getCause() != null ? e.getCause().getCause() : e.getCause();
			if (cause instanceof Error) throw (Error)cause;
			throw (Exception)cause;
		}
	}

	static String tr(int _iID) {
		return CL_Translations.translateByID(_iID, CL_Application.m_sLang);
	}

	/** A left-button (or, for a popup, right-button) mouse event on the view. */
	static void mouse(int _iID, int _x, int _y) {
		boolean isMove = _iID == MouseEvent.MOUSE_MOVED || _iID == MouseEvent.MOUSE_DRAGGED;
		s_sketcher.getView().dispatchEvent(new MouseEvent(s_sketcher.getView(), _iID, System.currentTimeMillis(), _iID == MouseEvent.MOUSE_MOVED ? 0 : InputEvent.BUTTON1_DOWN_MASK,
		                                                  _x, _y, 1, false, isMove ? MouseEvent.NOBUTTON : MouseEvent.BUTTON1));
	}

	/** Press, drag in two steps, release. */
	static void drag(int _x1, int _y1, int _x2, int _y2) {
		mouse(MouseEvent.MOUSE_PRESSED, _x1, _y1);
		mouse(MouseEvent.MOUSE_DRAGGED, (_x1 + _x2) / 2, (_y1 + _y2) / 2);
		mouse(MouseEvent.MOUSE_DRAGGED, _x2, _y2);
		mouse(MouseEvent.MOUSE_RELEASED, _x2, _y2);
	}

	/** Hovers (_x, _y), right-clicks there and clicks the item of the element popup shown. */
	static void popup(int _x, int _y, String _sItem) throws Exception {
		SketcherView view = s_sketcher.getView();
		mouse(MouseEvent.MOUSE_MOVED, _x, _y);
		view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.BUTTON3_DOWN_MASK, _x, _y, 1, true, MouseEvent.BUTTON3));
		Field field = SketcherView.class.getDeclaredField("elementPopup");
		field.setAccessible(true);
		JPopupMenu popup = (JPopupMenu)field.get(view);
		if (!popup.isVisible()) throw new AssertionError("no element popup at " + _x + "," + _y);
		find(popup, JMenuItem.class, item -> _sItem.equals(item.getText())).doClick(0);
		popup.setVisible(false);
	}

	/** The item of the window's menu bar reached by the labels (menu, submenu..., item). */
	static JMenuItem menuItem(String... _sLabels) {
		Component[] items = s_sketcher.getWindow().getJMenuBar().getComponents();
		JMenuItem item = null;
		for (String sLabel : _sLabels) {
			item = (JMenuItem)Arrays.stream(items).filter(c -> c instanceof JMenuItem && sLabel.equals(((JMenuItem)c).getText())).findFirst()
			                        .orElseThrow(() -> new AssertionError("no menu item " + sLabel));
			if (item instanceof JMenu) items = ((JMenu)item).getMenuComponents();
		}
		return item;
	}

	/** The first component of the type under _root that passes the test. */
	static <T> T find(Container _root, Class<T> _type, Predicate<T> _test) {
		for (Component c : _root.getComponents()) {
			if (_type.isInstance(c) && _test.test(_type.cast(c))) return _type.cast(c);
			if (c instanceof Container) {
				T found = find((Container)c, _type, _test);
				if (found != null) return found;
			}
		}
		return null;
	}
}
