package Application.Sketcher;

import Constants.CL_Constants;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedList;

import javax.imageio.ImageIO;

/**
 * A drawn element of the sketch. Each element is drawn in its own frame: translated to its
 * position, then rotated by its angle around that position. Saved sketches, components and undo
 * steps are serialized or cloned elements, so every field is serializable (images are kept as
 * their file) and clone() is deep.
 */
public abstract class Element implements Serializable, Cloneable, CL_Constants {
	/**
	 * Sketch files hold serialized elements. Changing this id or the fields makes older files
	 * unreadable.
	 */
	private static final long serialVersionUID = -2415384627125530911L;

	/**
	 * Dash patterns of the trait types of the window (1 solid, 2 dashes, 3 dots, 4 dash-dot; 0 is
	 * solid too), in units of the trait size.
	 */
	private static final float[][] DASHES = {null, null, {6, 6}, {1, 4}, {10, 4, 1, 4}};
	/**
	 * Identity transform, antialiased, fractional metrics: text is measured the same whatever the
	 * zoom of the Graphics2D it is drawn on.
	 */
	private static final FontRenderContext FRC = new FontRenderContext(null, true, true);

	protected Color   m_color;
	protected Point   m_position;
	protected double  m_dAngle = 0.0;
	protected boolean m_isHighlighted = false;
	protected int     m_iTraitSize = 1;
	protected int     m_iTraitType = 1;
	/**
	 * Public because GroupElements sets its members' fill flag directly.
	 */
	public    boolean m_isFilled = false;
	protected String  m_sOptionVisible = "";
	/** Size in the element's frame: box of a shape, end of a line, displayed size of an image. */
	protected int     m_iWidth, m_iHeight;
	/** Size when the redim began; the drag adds its travel to it. */
	protected int     m_iRedimWidth, m_iRedimHeight;

	protected Element(Color _color, Point _position) {
		m_color = _color;
		// Copied, so the caller's point is not shared; move() changes m_position in place.
		m_position = new Point(_position);
	}

	/**
	 * Makes the element drawn with the mouse from _start to _last (types of CL_Constants, 101-114
	 * and 119); null for the types made by their own constructors.
	 */
	public static Element createElement(int _iType, Color _color, Point _start, Point _last, boolean _isGuided, int _iTraitSize, int _iTraitType) {
		Element element;
		switch (_iType) {
			case LINE           : element = new Line(_color, _start, _last, _isGuided); break;
			case CURVE          : element = new Curve(_color, _start, _last); break;
			case TRIANGLE       : element = new Triangle(_color, _start, _last); break;
			case ISOCELE        : element = new Isocele(_color, _start, _last); break;
			case CIRCLE         : element = new Circle(_color, _start, _last); break;
			case ELLIPSE        : element = new Ellipse(_color, _start, _last); break;
			case RECTANGLE      : element = new Rectangle(_color, _start, _last); break;
			case ROUNDRECTANGLE : element = new RoundRectangle(_color, _start, _last); break;
			case ARROW          : element = new Arrow(_color, _start, _last); break;
			case STAR           : element = new Star(_color, _start, _last); break;
			case HEXAGON        : element = new Hexagon(_color, _start, _last); break;
			case LIGHTNING      : element = new Lightning(_color, _start, _last); break;
			case BULL           : element = new Bull(_color, _start, _last); break;
			case HEART          : element = new Heart(_color, _start, _last); break;
			case RECTSELECTION  : element = new RectSelection(_color, _start, _last); break;
			default             : return null;
		}
		// The constructors take no trait, so the size and type are set after them and do not
		// change the shape.
		element.m_iTraitSize = _iTraitSize;
		element.m_iTraitType = _iTraitType;
		return element;
	}

	/** The outline in the element's frame (before translation and rotation). */
	protected abstract Shape getShape();

	/** Draws in the element's frame; the colour and stroke are already set. */
	protected void drawLocal(Graphics2D _g2D) {
		if (m_isFilled)
			_g2D.fill(getShape());
		else
			_g2D.draw(getShape());
	}

	public void draw(Graphics2D _g2D) {
		// The transform and stroke are saved and put back, so the next element is drawn in the
		// view's frame and not in this one's.
		AffineTransform at = _g2D.getTransform();
		Stroke stroke = _g2D.getStroke();
		_g2D.setColor(m_isHighlighted ? HIGHLIGHT_COLOR : m_color);
		_g2D.setStroke(getStroke());
		// Translate first, then rotate, so the element turns around its position and not around
		// the view's origin.
		_g2D.translate(m_position.x, m_position.y);
		_g2D.rotate(m_dAngle);
		drawLocal(_g2D);
		_g2D.setTransform(at);
		_g2D.setStroke(stroke);
	}

	protected Stroke getStroke() {
		// The shared pattern is cloned before scaling, so the table stays in trait units. For
		// example, type 2 at size 3 gives dashes of 18 on and 18 off. A size of 0 still scales the
		// dashes by 1.
		float[] dash = DASHES[m_iTraitType] == null ? null : DASHES[m_iTraitType].clone();
		for (int i = 0; dash != null && i < dash.length; i++)
			dash[i] *= Math.max(1, m_iTraitSize);
		return new BasicStroke(m_iTraitSize, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 10f, dash, 0f);
	}

	/** Bounds of the drawn (rotated) shape, with a margin of half the trait plus 2. A new rectangle each call. */
	public java.awt.Rectangle getBounds() {
		// Same transform as draw(), so the bounds cover what is painted.
		AffineTransform at = AffineTransform.getTranslateInstance(m_position.x, m_position.y);
		at.rotate(m_dAngle);
		java.awt.Rectangle rect = at.createTransformedShape(getShape()).getBounds();
		// Half the trait plus 2 keeps a thick stroke and its round caps inside the bounds. For
		// example, size 5 adds 4 on each side.
		rect.grow(m_iTraitSize / 2 + 2, m_iTraitSize / 2 + 2);
		return rect;
	}

	public Point getPosition() {
		// A copy: the element only moves through move().
		return new Point(m_position);
	}

	public void move(int _dx, int _dy) {
		m_position.translate(_dx, _dy);
	}

	/** Reshapes while drawing with the mouse. */
	public void modify(Point _start, Point _last) {
	}

	protected void setSize(int _iWidth, int _iHeight) {
		// Width and height may be negative or zero; a negative size means the drag went left or
		// up.
		m_iWidth = _iWidth;
		m_iHeight = _iHeight;
	}

	/** Whether the element can be resized; keeps the size the drag starts from. */
	public boolean initializeForRedim() {
		m_iRedimWidth = m_iWidth;
		m_iRedimHeight = m_iHeight;
		return true;
	}

	public void redim(Point _start, Point _last, SketcherView _view) {
		Point size = redimSize(_start, _last, _view);
		setSize(size.x, size.y);
	}

	/** Size at the redim start plus the drag (turned into the element's frame), corner on the grid. */
	protected Point redimSize(Point _start, Point _last, SketcherView _view) {
		// The drag is turned back by the angle, so a rotated element grows along its own axes. At
		// 90 degrees, a drag of (0, 10) on screen adds 10 to the width.
		Point2D d = AffineTransform.getRotateInstance(-m_dAngle).transform(new Point2D.Double(_last.x - _start.x, _last.y - _start.y), null);
		// The corner (position + size) is put on the grid in view coordinates, then the position
		// is taken off again so the size stays relative.
		return new Point(_view.activGridX(m_position.x + m_iRedimWidth + (int)Math.round(d.getX())) - m_position.x,
		                 _view.activGridY(m_position.y + m_iRedimHeight + (int)Math.round(d.getY())) - m_position.y);
	}

	public double getRotation() {
		return m_dAngle;
	}

	public void setRotation(double _dAngle) {
		m_dAngle = _dAngle;
	}

	public void setRotationP90() {
		// The angle is never wrapped; it grows by a quarter turn at each call.
		setRotation(m_dAngle + Math.PI / 2);
	}

	public void setRotationM90() {
		setRotation(m_dAngle - Math.PI / 2);
	}

	public void setColor(Color _color) {
		m_color = _color;
	}

	public void setHighlighted(boolean _isHighlighted) {
		m_isHighlighted = _isHighlighted;
	}

	public boolean isHighlighted() {
		return m_isHighlighted;
	}

	public String getOptionVisible() {
		return m_sOptionVisible;
	}

	public void setOptionVisible(String _sOptionVisible) {
		m_sOptionVisible = _sOptionVisible;
	}

	public boolean isFillable() {
		// Only box shapes and groups answer true. A group passes its fill only to its fillable
		// members.
		return false;
	}

	public void inverseFilled() {
		m_isFilled = !m_isFilled;
	}

	/** Whether the trait size and type apply to this element. */
	public boolean initializeForTrait() {
		return true;
	}

	public void setTraitSize(int _iTraitSize) {
		m_iTraitSize = _iTraitSize;
	}

	public void setTraitStyle(int _iTraitType) {
		m_iTraitType = _iTraitType;
	}

	/** Whether the font calls apply to this element; they do nothing where they do not. */
	public boolean initializeForFont() {
		return false;
	}

	/**
	 * These do nothing here, so font changes can be sent to any element or group without checking
	 * its type.
	 */
	public void setFont(Font _font)  {}
	public void setPlusFont()        {}
	public void setPlusPlusFont()    {}
	public void setMinusFont()       {}
	public void setMinusMinusFont()  {}
	public void setItalic()          {}
	public void setBold()            {}

	@Override
	public Element clone() {
		try {
			// The clone is shallow: colour, font, file and an ImageElement's read image are
			// shared. Mutable state is copied here and in the overrides (Curve's path, a group's
			// members).
			Element element = (Element)super.clone();
			element.m_position = new Point(m_position);
			// The highlight is the view's hover state: copies (undo steps, duplicates, group
			// members) start without it, so no copy stays highlighted after the mouse leaves.
			element.m_isHighlighted = false;
			return element;
		} catch (CloneNotSupportedException e) {
			// Element is Cloneable, so this is not reached.
			throw new InternalError(e);
		}
	}

	/** Closed polygon through the points x0, y0, x1, y1... */
	protected static Shape polygon(double... _xy) {
		// _xy needs an even length of at least 2; an odd length throws
		// ArrayIndexOutOfBoundsException.
		Path2D.Double path = new Path2D.Double();
		path.moveTo(_xy[0], _xy[1]);
		for (int i = 2; i < _xy.length; i += 2)
			path.lineTo(_xy[i], _xy[i + 1]);
		path.closePath();
		return path;
	}

	/**
	 * Line from the position to the position + (m_iWidth, m_iHeight). Guided, the end snaps to
	 * horizontal, vertical or 45 degrees, whichever is nearest.
	 */
	public static class Line extends Element {
		private static final long serialVersionUID = 4062355716233557451L;
		/**
		 * About 0.414, the tangent of 22.5 degrees, which is the border between an axis and a
		 * diagonal.
		 */
		private static final double TAN22 = Math.tan(Math.PI / 8);

		public Line(Color _color, Point _start, Point _last, boolean _isGuided) {
			super(_color, _start);
			modify(_start, _last, _isGuided);
		}

		protected Shape getShape() {
			return new Line2D.Double(0, 0, m_iWidth, m_iHeight);
		}

		public void modify(Point _start, Point _last) {
			modify(_start, _last, false);
		}

		public void modify(Point _start, Point _last, boolean _isGuided) {
			// Each call starts again from the press point, so the line follows the drag instead of
			// adding to it.
			m_position = new Point(_start);
			setEnd(_last.x - _start.x, _last.y - _start.y, _isGuided);
		}

		public void redim(Point _start, Point _last, boolean _isGuided, SketcherView _view) {
			// This overload applies the guide. Element.redim, without it, sets the size unguided.
			Point size = redimSize(_start, _last, _view);
			setEnd(size.x, size.y, _isGuided);
		}

		private void setEnd(int _dx, int _dy, boolean _isGuided) {
			if (_isGuided) {
				int iLength = Math.max(Math.abs(_dx), Math.abs(_dy));
				// Within 22.5 degrees of horizontal, dy becomes 0: (100, 40) gives (100, 0). (100,
				// 60) is on neither axis and gives (100, 100).
				if (Math.abs(_dy) < Math.abs(_dx) * TAN22)
					_dy = 0;
				else if (Math.abs(_dx) < Math.abs(_dy) * TAN22)
					_dx = 0;
				else {
					// On the diagonal both parts take the larger length and keep their signs.
					_dx = _dx < 0 ? -iLength : iLength;
					_dy = _dy < 0 ? -iLength : iLength;
				}
			}
			setSize(_dx, _dy);
		}
	}

	/** Free-hand path from the position; each modify adds a segment to the last point. */
	public static class Curve extends Element {
		private static final long serialVersionUID = -1902727018493312265L;
		private Path2D.Float m_path = new Path2D.Float();

		public Curve(Color _color, Point _start, Point _last) {
			super(_color, _start);
			// Path points are relative to the position; the first one is the position itself.
			m_path.moveTo(0, 0);
			modify(_start, _last);
		}

		protected Shape getShape() {
			return m_path;
		}

		public void modify(Point _start, Point _last) {
			// The path is never reset, so every drag event adds a segment, even a zero-length one.
			m_path.lineTo(_last.x - m_position.x, _last.y - m_position.y);
		}

		public boolean initializeForRedim() {
			// getShape ignores the width and height, so a resize would change nothing.
			return false;
		}

		@Override
		public Element clone() {
			Curve curve = (Curve)super.clone();
			// The path is copied so an undo step or a duplicate does not grow with the original.
			curve.m_path = (Path2D.Float)m_path.clone();
			return curve;
		}
	}

	/**
	 * Shape drawn in the box from the position to the position + (m_iWidth, m_iHeight): its unit
	 * shape (in the square 0..1) scaled to the box, mirrored when the drag went left or up.
	 */
	public abstract static class BoxElement extends Element {
		private static final long serialVersionUID = 7316406541230870931L;

		protected BoxElement(Color _color, Point _start, Point _last) {
			super(_color, _start);
			// modify is called from the constructor, so an override must not rely on its own
			// class's fields being set yet.
			modify(_start, _last);
		}

		protected abstract Shape unit();

		protected Shape getShape() {
			// A negative size mirrors the unit shape. A width of -50 spans x from -50 to 0, left
			// of the position.
			return AffineTransform.getScaleInstance(m_iWidth, m_iHeight).createTransformedShape(unit());
		}

		public void modify(Point _start, Point _last) {
			m_position = new Point(_start);
			setSize(_last.x - _start.x, _last.y - _start.y);
		}

		public boolean isFillable() {
			return true;
		}
	}

	/** Right-angled triangle. */
	public static class Triangle extends BoxElement {
		private static final long serialVersionUID = 5153542001349245307L;
		public Triangle(Color _color, Point _start, Point _last) { super(_color, _start, _last); }
		protected Shape unit() { return polygon(0, 0, 0, 1, 1, 1); }
	}

	public static class Isocele extends BoxElement {
		private static final long serialVersionUID = -6630829005853391717L;
		public Isocele(Color _color, Point _start, Point _last) { super(_color, _start, _last); }
		protected Shape unit() { return polygon(0.5, 0, 1, 1, 0, 1); }
	}

	/** Ellipse in a square box whose side is the larger of the drag's width and height. */
	public static class Circle extends BoxElement {
		private static final long serialVersionUID = -3236364862226040393L;
		public Circle(Color _color, Point _start, Point _last) { super(_color, _start, _last); }
		protected Shape unit() { return new Ellipse2D.Double(0, 0, 1, 1); }
		protected void setSize(int _iWidth, int _iHeight) {
			// The side is the larger absolute size and the signs are kept. A drag of (-30, 50)
			// gives (-50, 50).
			int iSide = Math.max(Math.abs(_iWidth), Math.abs(_iHeight));
			super.setSize(_iWidth < 0 ? -iSide : iSide, _iHeight < 0 ? -iSide : iSide);
		}
	}

	public static class Ellipse extends BoxElement {
		private static final long serialVersionUID = 2598207006574587307L;
		public Ellipse(Color _color, Point _start, Point _last) { super(_color, _start, _last); }
		protected Shape unit() { return new Ellipse2D.Double(0, 0, 1, 1); }
	}

	public static class Rectangle extends BoxElement {
		private static final long serialVersionUID = -8536924860591474153L;
		public Rectangle(Color _color, Point _start, Point _last) { super(_color, _start, _last); }
		protected Shape unit() { return new Rectangle2D.Double(0, 0, 1, 1); }
	}

	/** Rectangle with corners of a fixed 20 arc, whatever its size. */
	public static class RoundRectangle extends Rectangle {
		private static final long serialVersionUID = 3470305180004286001L;
		public RoundRectangle(Color _color, Point _start, Point _last) { super(_color, _start, _last); }
		protected Shape getShape() {
			// getBounds2D gives a positive width and height even when the drag went left or up.
			// The 20 arc stays the same whatever the box size.
			Rectangle2D box = super.getShape().getBounds2D();
			return new RoundRectangle2D.Double(box.getX(), box.getY(), box.getWidth(), box.getHeight(), 20, 20);
		}
	}

	/** Arrow pointing along the drag (left to right when drawn rightwards). */
	public static class Arrow extends BoxElement {
		private static final long serialVersionUID = -4405722283306466397L;
		public Arrow(Color _color, Point _start, Point _last) { super(_color, _start, _last); }
		/**
		 * The shaft runs from y 0.3 to 0.7 up to x 0.6; the head reaches the tip at (1, 0.5).
		 */
		protected Shape unit() { return polygon(0, 0.3, 0.6, 0.3, 0.6, 0, 1, 0.5, 0.6, 1, 0.6, 0.7, 0, 0.7); }
	}

	/** Five-pointed star. */
	public static class Star extends BoxElement {
		private static final long serialVersionUID = -3409325045736637325L;
		public Star(Color _color, Point _start, Point _last) { super(_color, _start, _last); }
		protected Shape unit() {
			double[] xy = new double[20];
			for (int i = 0; i < 10; i++) {
				// Even points are the tips, on radius 0.5; odd points are on 0.2. They are 36
				// degrees apart, starting straight up because y grows downwards.
				double dRadius = i % 2 == 0 ? 0.5 : 0.2, dAngle = -Math.PI / 2 + i * Math.PI / 5;
				xy[2 * i] = 0.5 + dRadius * Math.cos(dAngle);
				xy[2 * i + 1] = 0.5 + dRadius * Math.sin(dAngle);
			}
			return polygon(xy);
		}
	}

	public static class Hexagon extends BoxElement {
		private static final long serialVersionUID = 6906553000917044747L;
		public Hexagon(Color _color, Point _start, Point _last) { super(_color, _start, _last); }
		protected Shape unit() { return polygon(0.25, 0, 0.75, 0, 1, 0.5, 0.75, 1, 0.25, 1, 0, 0.5); }
	}

	public static class Lightning extends BoxElement {
		private static final long serialVersionUID = 2307815957331473353L;
		public Lightning(Color _color, Point _start, Point _last) { super(_color, _start, _last); }
		protected Shape unit() { return polygon(0.45, 0, 0.95, 0, 0.6, 0.4, 0.85, 0.4, 0.15, 1, 0.4, 0.55, 0.1, 0.55); }
	}

	/** Speech bubble: a box with a tail at its bottom left. */
	public static class Bull extends BoxElement {
		private static final long serialVersionUID = -5330826498716011937L;
		public Bull(Color _color, Point _start, Point _last) { super(_color, _start, _last); }
		/**
		 * The tail's point is (0.2, 1), below the box, which ends at 0.75.
		 */
		protected Shape unit() { return polygon(0, 0, 1, 0, 1, 0.75, 0.45, 0.75, 0.2, 1, 0.25, 0.75, 0, 0.75); }
	}

	public static class Heart extends BoxElement {
		private static final long serialVersionUID = 8519658717291620417L;
		public Heart(Color _color, Point _start, Point _last) { super(_color, _start, _last); }
		protected Shape unit() {
			Path2D.Double path = new Path2D.Double();
			path.moveTo(0.5, 0.25);
			path.curveTo(0.5, 0, 0, 0, 0, 0.3);
			path.curveTo(0, 0.6, 0.35, 0.75, 0.5, 1);
			path.curveTo(0.65, 0.75, 1, 0.6, 1, 0.3);
			path.curveTo(1, 0, 0.5, 0, 0.5, 0.25);
			path.closePath();
			return path;
		}
	}

	/** Rubber band of the selection and of the zoom to a rectangle. */
	public static class RectSelection extends Rectangle {
		private static final long serialVersionUID = -1339460386213049153L;
		public RectSelection(Color _color, Point _start, Point _last) { super(_color, _start, _last); }
	}

	/**
	 * Text whose top left corner is the position; one line per "\n". Font calls apply, trait and
	 * redim do not.
	 */
	public abstract static class TextElement extends Element {
		private static final long serialVersionUID = -4520011633117911061L;
		public String text;
		protected Font m_font;

		protected TextElement(String _text, Point _position, Color _color, FontMetrics _fm) {
			super(_color, _position);
			text = _text;
			// Only the font is kept. Sizes are measured again with FRC at each call.
			m_font = _fm.getFont();
		}

		public String getText()            { return text; }
		public void setText(String _text)  { text = _text; }
		public Font getFont()              { return m_font; }
		public void setFont(Font _font)    { m_font = _font; }
		public boolean initializeForFont() { return true; }
		public boolean initializeForTrait(){ return false; }
		public boolean initializeForRedim(){ return false; }
		public void setPlusFont()          { resize(POINT_SIZE_STEP); }
		/**
		 * A double step is five single steps.
		 */
		public void setPlusPlusFont()      { resize(5 * POINT_SIZE_STEP); }
		public void setMinusFont()         { resize(-POINT_SIZE_STEP); }
		public void setMinusMinusFont()    { resize(-5 * POINT_SIZE_STEP); }
		/**
		 * XOR turns only this style bit over: bold italic becomes bold.
		 */
		public void setItalic()            { m_font = m_font.deriveFont(m_font.getStyle() ^ Font.ITALIC); }
		public void setBold()              { m_font = m_font.deriveFont(m_font.getStyle() ^ Font.BOLD); }

		private void resize(int _iStep) {
			// The size is clamped to POINT_SIZE_MIN..POINT_SIZE_MAX, starting from the integer
			// size.
			m_font = m_font.deriveFont((float)Math.max(POINT_SIZE_MIN, Math.min(POINT_SIZE_MAX, m_font.getSize() + _iStep)));
		}

		protected Shape getShape() {
			// A limit of -1 keeps trailing empty lines, so "A\n" is two lines tall. drawLocal
			// splits the same way.
			String[] sLines = text.split("\n", -1);
			double dWidth = 0;
			for (String sLine : sLines)
				dWidth = Math.max(dWidth, m_font.getStringBounds(sLine, FRC).getWidth());
			// The height per line is taken from "X", the same step drawLocal uses between lines.
			return new Rectangle2D.Double(0, 0, dWidth, m_font.getLineMetrics("X", FRC).getHeight() * sLines.length);
		}

		protected void drawLocal(Graphics2D _g2D) {
			LineMetrics lm = m_font.getLineMetrics("X", FRC);
			_g2D.setFont(m_font);
			String[] sLines = text.split("\n", -1);
			for (int i = 0; i < sLines.length; i++)
				_g2D.drawString(sLines[i], 0, lm.getAscent() + i * lm.getHeight());
		}
	}

	/**
	 * One-line text. A dynamic text shows, for the range given to setRange, the text of the line
	 * of its file whose range holds it; the lines are "start-end  TEXT" (CL_TextDynamicDialog).
	 * A new dynamic text has the empty file "", which its dialog asks to replace.
	 */
	public static class Text extends TextElement {
		private static final long serialVersionUID = -7722291950393003417L;
		private boolean m_isDynamic;
		private File m_file = null;

		public Text(String _text, Point _position, Color _color, FontMetrics _fm, boolean _isDynamic) {
			super(_text, _position, _color, _fm);
			m_isDynamic = _isDynamic;
			if (_isDynamic)
				m_file = new File("");
		}

		public boolean isDynamic()        { return m_isDynamic; }
		public File getFile()             { return m_file; }
		public void setFile(File _file)   { m_file = _file; }

		/** Text of the first line whose range holds _iRange, "" when none does or the file cannot be read. */
		public void setRange(int _iRange) {
			// Cleared first, so every failure below leaves "".
			text = "";
			try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(m_file), StandardCharsets.UTF_8))) {
				String sLine;
				while ((sLine = in.readLine()) != null) {
					// "10-20  Hello" shows "Hello" for a range of 10 to 20, both ends included.
					// Only the first dash and the first double space count. A start such as "-5"
					// parses as empty and the line is skipped.
					int iDash = sLine.indexOf("-"), iSpaces = sLine.indexOf("  ");
					try {
						if (iDash >= 0 && iSpaces > iDash
							&& _iRange >= Integer.parseInt(sLine.substring(0, iDash))
							&& _iRange <= Integer.parseInt(sLine.substring(iDash + 1, iSpaces))) {
							// Everything after the two spaces is kept, further spaces included.
							text = sLine.substring(iSpaces + 2);
							return;
						}
					} catch (NumberFormatException e) {
						// a malformed line is skipped
					}
				}
			} catch (IOException e) {
				// no file: nothing shown
			}
		}
	}

	/** Text of several lines. */
	public static class TextArea extends TextElement {
		private static final long serialVersionUID = 1934874207781617283L;

		public TextArea(String _text, Point _position, Color _color, FontMetrics _fm) {
			super(_text, _position, _color, _fm);
		}
	}

	/**
	 * Image file drawn at (m_iWidth, m_iHeight) from the position. The image itself is not saved:
	 * it is read again from the file when needed.
	 */
	public static class ImageElement extends Element {
		private static final long serialVersionUID = -3079442226290209171L;
		private File m_file;
		private transient BufferedImage m_image;

		public ImageElement(File _file, Point _position) throws IOException {
			// Black is the colour of the frame drawn when the image is missing or highlighted.
			super(Color.BLACK, _position);
			m_file = _file;
			m_image = ImageIO.read(_file);
			// ImageIO.read gives null for a format it cannot read. That is turned into an error,
			// so no element exists without an image.
			if (m_image == null)
				throw new IOException(_file.getName());
			// The displayed size starts at the image's pixel size. It is at least 1, so
			// m_iRedimWidth is never 0 in redim.
			setSize(m_image.getWidth(), m_image.getHeight());
		}

		public File getFile() {
			return m_file;
		}

		/** Another file shown at the same size; a file that is not an image is refused and the image kept. */
		public void setFile(File _file) {
			try {
				// The file is read before any field changes, so a failure leaves the element as it
				// was.
				BufferedImage image = ImageIO.read(_file);
				if (image == null)
					throw new IOException(_file.getName());
				m_file = _file;
				m_image = image;
			} catch (IOException e) {
				// setFile declares no exception, so the failure goes up unchecked.
				throw new UncheckedIOException(e);
			}
		}

		private BufferedImage getImage() {
			// m_image is transient, so it is null after a sketch is read and is loaded again on
			// the first draw. A failed read is tried again at each draw.
			if (m_image == null) {
				try {
					m_image = ImageIO.read(m_file);
				} catch (Exception e) {
					// missing or unreadable: a frame is drawn instead
				}
			}
			return m_image;
		}

		protected Shape getShape() {
			return new Rectangle2D.Double(0, 0, m_iWidth, m_iHeight);
		}

		protected void drawLocal(Graphics2D _g2D) {
			BufferedImage image = getImage();
			if (image != null)
				_g2D.drawImage(image, 0, 0, m_iWidth, m_iHeight, null);
			// A drawn image ignores the colour, so the highlight is shown as a frame.
			if (image == null || m_isHighlighted)
				_g2D.draw(getShape());
		}

		public boolean initializeForTrait() {
			return false;
		}

		/** Resize; proportional keeps the ratio the image had when the redim began. */
		public void redim(Point _start, Point _last, boolean _isProportional, SketcherView _view) {
			Point size = redimSize(_start, _last, _view);
			// The width is at least 1, and so is the height.
			int iWidth = Math.max(1, size.x);
			// The ratio is taken from the size when the redim began. For example, 200x100 dragged
			// to width 300 gives height 150.
			setSize(iWidth, Math.max(1, _isProportional ? (int)Math.round((double)iWidth * m_iRedimHeight / m_iRedimWidth) : size.y));
		}
	}

	/**
	 * Group of elements acting as one. Its position is the centre of its members when they were
	 * added: the pivot of its rotation.
	 */
	public static class GroupElements extends Element {
		private static final long serialVersionUID = -5000917924718390331L;
		/**
		 * Members in drawing order, the last one on top.
		 */
		private LinkedList<Element> m_elements = new LinkedList<Element>();
		/** Members' x, y, angle at the group angle m_dRefAngle, so that rotating never piles up rounding. */
		private transient double[] m_dRef = null;
		private transient double m_dRefAngle;

		public GroupElements(Point _position) {
			super(Color.BLACK, _position);
		}

		public LinkedList<Element> getElements() {
			return m_elements;
		}

		public void add(Element _element) {
			// A new member takes the group's highlight.
			_element.setHighlighted(m_isHighlighted);
			m_elements.add(_element);
			// The group is centred again on its members, and its rotation references are dropped.
			centre();
		}

		public void remove(Element _element) {
			m_elements.remove(_element);
			centre();
		}

		private void centre() {
			java.awt.Rectangle rect = getBounds();
			// The centre is truncated: a centre x of 10.5 becomes 10.
			m_position = new Point((int)rect.getCenterX(), (int)rect.getCenterY());
			m_dRef = null;
		}

		protected Shape getShape() {
			// Already in view coordinates. The group's own translate and rotate are never applied,
			// as draw and getBounds are overridden.
			return getBounds();
		}

		public java.awt.Rectangle getBounds() {
			java.awt.Rectangle rect = null;
			for (Element element : m_elements)
				rect = rect == null ? element.getBounds() : rect.union(element.getBounds());
			// An empty group has a zero-size box at its position.
			return rect == null ? new java.awt.Rectangle(m_position) : rect;
		}

		public void draw(Graphics2D _g2D) {
			// Each member draws with its own colour, stroke and transform.
			for (Element element : m_elements)
				element.draw(_g2D);
		}

		public void move(int _dx, int _dy) {
			super.move(_dx, _dy);
			for (Element element : m_elements)
				element.move(_dx, _dy);
			// The references are taken again at the next rotation, from the moved positions.
			m_dRef = null;
		}

		/** Turns the members around the group's position, each keeping its place in the group. */
		public void setRotation(double _dAngle) {
			// The references are taken at the first rotation after an add, remove or move. Every
			// later angle is computed from them, so four quarter turns put the members back on
			// their exact starting points.
			if (m_dRef == null) {
				m_dRef = new double[3 * m_elements.size()];
				m_dRefAngle = m_dAngle;
				int i = 0;
				for (Element element : m_elements) {
					m_dRef[i++] = element.m_position.x;
					m_dRef[i++] = element.m_position.y;
					m_dRef[i++] = element.m_dAngle;
				}
			}
			// The turn is the difference from the reference angle, around the group's position.
			AffineTransform at = AffineTransform.getRotateInstance(_dAngle - m_dRefAngle, m_position.x, m_position.y);
			int i = 0;
			for (Element element : m_elements) {
				Point2D p = at.transform(new Point2D.Double(m_dRef[i], m_dRef[i + 1]), null);
				// move() rather than setting the position, so a nested group moves its own members
				// too.
				element.move((int)Math.round(p.getX()) - element.m_position.x, (int)Math.round(p.getY()) - element.m_position.y);
				// A nested group's setRotation turns its own members around its own position.
				element.setRotation(m_dRef[i + 2] + _dAngle - m_dRefAngle);
				i += 3;
			}
			m_dAngle = _dAngle;
		}

		public void setColor(Color _color) {
			super.setColor(_color);
			for (Element element : m_elements)
				element.setColor(_color);
		}

		public void setHighlighted(boolean _isHighlighted) {
			super.setHighlighted(_isHighlighted);
			for (Element element : m_elements)
				element.setHighlighted(_isHighlighted);
		}

		public boolean isFillable() {
			return true;
		}

		public void inverseFilled() {
			super.inverseFilled();
			for (Element element : m_elements)
				if (element.isFillable())
					element.m_isFilled = m_isFilled;
		}

		public boolean initializeForRedim() {
			return false;
		}

		public boolean initializeForTrait() {
			// True as soon as one member takes a trait.
			boolean isTrait = false;
			for (Element element : m_elements)
				isTrait |= element.initializeForTrait();
			return isTrait;
		}

		public void setTraitSize(int _iTraitSize) {
			// Members that do not take a trait are left unchanged.
			for (Element element : m_elements)
				if (element.initializeForTrait())
					element.setTraitSize(_iTraitSize);
		}

		public void setTraitStyle(int _iTraitType) {
			for (Element element : m_elements)
				if (element.initializeForTrait())
					element.setTraitStyle(_iTraitType);
		}

		public boolean initializeForFont() {
			boolean isFont = false;
			for (Element element : m_elements)
				isFont |= element.initializeForFont();
			return isFont;
		}

		/**
		 * Members without fonts ignore these calls, because Element's versions do nothing.
		 */
		public void setFont(Font _font)  { for (Element element : m_elements) element.setFont(_font); }
		public void setPlusFont()        { for (Element element : m_elements) element.setPlusFont(); }
		public void setPlusPlusFont()    { for (Element element : m_elements) element.setPlusPlusFont(); }
		public void setMinusFont()       { for (Element element : m_elements) element.setMinusFont(); }
		public void setMinusMinusFont()  { for (Element element : m_elements) element.setMinusMinusFont(); }
		public void setItalic()          { for (Element element : m_elements) element.setItalic(); }
		public void setBold()            { for (Element element : m_elements) element.setBold(); }

		@Override
		public Element clone() {
			GroupElements group = (GroupElements)super.clone();
			// Each member is cloned, so a copy of the group shares no member with it.
			group.m_elements = new LinkedList<Element>();
			for (Element element : m_elements)
				group.m_elements.add(element.clone());
			return group;
		}
	}
}
