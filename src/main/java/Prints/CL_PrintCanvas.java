package Prints;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;

import javax.swing.JPanel;

/**
 * Print canvas.
 *
 */
public class CL_PrintCanvas extends JPanel implements Pageable, Printable {
	private static final long serialVersionUID = 3307290273117723833L;
	/** Image */
	public BufferedImage image = null;

	/**
	 * Constructor
	 *
	 * @param _image image
	 */
	public CL_PrintCanvas(BufferedImage _image) {
		// Store image as object variable
		image = _image;
	}

	/**
	 * Paint passed drawable object
	 *
	 * @param g g
	 */
	@Override
	public void paint(final Graphics g) {
		// Get a 2D copy of the caller's graphics
		final Graphics2D g2D = (Graphics2D) g.create();
		// Draw image
		g2D.drawImage(image, 0, 0, null);

		// Dispose of Graphics 2D object used
		g2D.dispose();
	}

	/**
	 * Print page <code>_iID</code> using <code>_graphics</code> and
	 * <code>_pageFormat</code>
	 *
	 * @param _graphics graphics
	 * @param _pageFormat page format
	 * @param _iID ID
	 *
	 * @return status of printing
	 */
	@Override
	public int print(final Graphics _graphics, final PageFormat _pageFormat,
			final int _iID) {
		// Get 2D Graphics
		Graphics2D g2d = (Graphics2D) _graphics;
		// The rectangle starts at 0,0, so the later translate by its origin moves nothing.
		Rectangle rect = new Rectangle(image.getWidth(), image.getHeight());

		// Calculate zoom to fit page
		double scaleX = _pageFormat.getImageableWidth() / rect.width;
		double scaleY = _pageFormat.getImageableHeight() / rect.height;
		// Taking the smaller ratio keeps the aspect ratio and fits both sides, e.g. a 1000x500
		// image on a 500x700 area gives 0.5 and 1.4, so 0.5 is used; images that already fit print
		// at 1:1.
		double scaleXY = Math.min(scaleX, scaleY);

		// Move origin to the imageable area of the page
		g2d.translate(_pageFormat.getImageableX(), _pageFormat.getImageableY());

		// If the width or height of the image exceeds the page limit
		if ((image.getWidth() > _pageFormat.getImageableWidth())
				|| (image.getHeight() > _pageFormat.getImageableHeight()))
			// Scale down the image to fit the paper
			g2d.scale(scaleXY, scaleXY);
		// Translate by the image origin
		g2d.translate(-rect.x, -rect.y);

		// Paint
		paint(g2d);
		// Every call reports the page as present; the single-page count comes from
		// getNumberOfPages.
		return PAGE_EXISTS;
	}

	/**
	 * Get number of pages to print
	 *
	 * @return number of pages
	 */
	@Override
	public int getNumberOfPages() {
		return 1;
	}

	/**
	 * Get page format
	 *
	 * @param pageIndex page index
	 *
	 * @return page format
	 *
	 * @throws IndexOutOfBoundsException on error
	 */
	@Override
	public PageFormat getPageFormat(int pageIndex) throws IndexOutOfBoundsException {
		// A new default page is built on each call and forced to portrait, whatever the page
		// index.
		PageFormat pageFormat = PrinterJob.getPrinterJob().defaultPage();
		pageFormat.setOrientation(PageFormat.PORTRAIT);
		return pageFormat;
	}

	/**
	 * Get printable object
	 *
	 * @param _iID ID
	 *
	 * @return printable object
	 *
	 * @throws IndexOutOfBoundsException on error
	 */
	@Override
	public Printable getPrintable(int _iID) throws IndexOutOfBoundsException {
		// The same object prints every page index.
		return this;
	}
}
