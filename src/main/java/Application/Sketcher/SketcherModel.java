package Application.Sketcher;

import Application.CL_Application;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_OptionPane;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedList;

import javax.imageio.ImageIO;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * This class contains all information to save or to restore the sketcher data
 * It contains the sketcher elements and an image
 * 
 */
public class SketcherModel implements CL_Constants,
		Serializable {
	/**
	 * Serial id for the saved model; changing it prevents reading earlier saved files.
	 */
	private static final long serialVersionUID = 5422430513705491037L;
	/**
	 * Undo history: one cloned element list per step, indexed by m_iCurrentElementsModel.
	 */
	private LinkedList<LinkedList<Element>> m_AllElementsModels = new LinkedList<LinkedList<Element>>();
	private LinkedList<Element> m_ElementsModel = new LinkedList<Element>();
	/**
	 * Parallel to m_AllElementsModels: for each step, the path of its background PNG or the marker
	 * "NOTHING".
	 */
	private LinkedList<String> m_imgBackgroundIMG = new LinkedList<String>();
	/**
	 * Index of the current step; -1 means before the first step. Transient, so after loading it
	 * stays 0 until initializeAfterInsertModel sets it.
	 */
	transient int m_iCurrentElementsModel = 0;
	transient BufferedImage m_imgBackgroundImage = null;
	/**
	 * Path of the background file last loaded into m_imgBackgroundImage (or written from it), so
	 * unchanged steps do not read it again.
	 */
	transient String m_sImgBackgroundImageLastRead = "";
	/**
	 * Backups filled by prepareForSaveAndSaveAllModels and read back by restoreAllModels.
	 */
	transient LinkedList<String> m_imgBackgroundIMGBck = null;
	transient LinkedList<LinkedList<Element>> m_AllElementsModelsBck = null;

	/**
	 * Initialize the model fully, removes all elements and model information
	 * 
	 */
	public void initialize() {
		// -1 puts the model before the first step, so getElements and getBackgroundIMG return
		// empty results.
		m_iCurrentElementsModel = -1;
		m_imgBackgroundImage = null;
		m_sImgBackgroundImageLastRead = "";
		m_imgBackgroundIMG = new LinkedList<String>();
		m_imgBackgroundIMG.clear();
		m_ElementsModel = new LinkedList<Element>();
		m_ElementsModel.clear();
		m_AllElementsModels = new LinkedList<LinkedList<Element>>();
		m_AllElementsModels.clear();
		// Deletes every background PNG on disk, since the cleared history no longer points to any
		// of them.
		File[] files = new File(PATH_BACKGROUNDIMAGES).listFiles();
		if (files != null) {
			for (int i = 0; i < files.length; i++)
				if (files[i].getName().startsWith("backgroundimage_")
						&& files[i].getName().endsWith(".png"))
					// remove the existing file
					files[i].delete();
		}
	}

	/**
	 * Initialize the model after insert it into sketcher
	 * 
	 */
	public void initializeAfterInsertModel() {
		// A loaded model has one path per step, so the last step becomes current.
		m_iCurrentElementsModel = m_imgBackgroundIMG.size() - 1;
		if (m_imgBackgroundImage != null) {
			// Writes the loaded image as file 0, which is the single path
			// prepareForSaveAndSaveAllModels stored for a saved image.
			m_sImgBackgroundImageLastRead = PATH_BACKGROUNDIMAGES
					+ "/backgroundimage_" + addZeros(0) + ".png";

			SketcherWindow.startProgressBar();

			FileOutputStream fos = null;
			try {
				// للتأكد من عدم وجود ملف بنفس الاسم
				// ومحاولة حذفه اذا كان موجودا
				if (new File(PATH_BACKGROUNDIMAGES + "/backgroundimage_"
						+ addZeros(0) + ".png").exists())
					new File(PATH_BACKGROUNDIMAGES + "/backgroundimage_"
							+ addZeros(0) + ".png").delete();

				fos = new FileOutputStream(new File(PATH_BACKGROUNDIMAGES
						+ "/backgroundimage_" + addZeros(0) + ".png"));
				ImageIO.write(m_imgBackgroundImage, "png", fos);
			} catch (Exception ex) {
				ex.printStackTrace();
			} catch (OutOfMemoryError ex) {
				ex.printStackTrace();
			} finally {
				if (fos != null)
					try {
						fos.close();
					} catch (Exception e) {
					}
			}

			SketcherWindow.stopProgressBar();
		}
	}

	// تحديد صورة الخلفية
	public void setBackgroundIMG(BufferedImage _imgBackgroundImage) {
		m_imgBackgroundImage = _imgBackgroundImage;
	}

	/**
	 * get the background image
	 * 
	 * @return
	 */
	public BufferedImage getBackgroundIMG() {
		if (m_iCurrentElementsModel == -1)
			return null;

		if (m_iCurrentElementsModel > m_imgBackgroundIMG.size() - 1)
			return null;

		try {
			// Reads from disk only when the step's path differs from the one last read; otherwise
			// the cached image is returned.
			if (m_imgBackgroundIMG != null
					&& m_iCurrentElementsModel < m_imgBackgroundIMG.size()
					&& m_imgBackgroundIMG.get(m_iCurrentElementsModel) != null
					&& m_sImgBackgroundImageLastRead != null
					&& !m_sImgBackgroundImageLastRead
							.equals(m_imgBackgroundIMG
									.get(m_iCurrentElementsModel)))
				m_imgBackgroundImage = getBackgroundImageAndReadFromFile(m_iCurrentElementsModel);
		} catch (OutOfMemoryError ex) {
			// A background too large to decode is reported, and the previous image is still
			// returned.
			CL_OptionPane.showMessageDialog(null,
					CL_AWT.createLabel(ex.getMessage()),
					"EasyDraw", JOptionPane.ERROR_MESSAGE);
		}
		return m_imgBackgroundImage;
	}

	/**
	 * Add a element into model
	 * 
	 * @param element
	 * @param _imgBackgroundIMG
	 */
	public void addElement(Element element, BufferedImage _imgBackgroundIMG) {
		// After an undo the current step is not the last one: the next slot is overwritten and
		// every later redo step is discarded. Example: 5 steps, current 1 -> step 2 is replaced
		// and steps 3 and 4 are removed.
		if (m_iCurrentElementsModel != getModelsSize() - 1
				&& getModelsSize() != 0) {
			// Increment first, because the background file name is built from the new index.
			m_iCurrentElementsModel++;
			m_ElementsModel.add(element.clone());
			removeElement(element);
			setBackgroundImageAndSaveToFile(m_iCurrentElementsModel,
					_imgBackgroundIMG);
			m_AllElementsModels.set(m_iCurrentElementsModel,
					clone(m_ElementsModel));
			for (int k = m_AllElementsModels.size() - 1; k > m_iCurrentElementsModel; k--) {
				m_AllElementsModels.removeLast();
				m_imgBackgroundIMG.removeLast();
			}
		} else {
			// At the end of the history (or when it is empty) a new step is appended to both
			// lists, keeping them the same length.
			m_iCurrentElementsModel++;
			m_ElementsModel.add(element.clone());
			removeElement(element);
			addBackgroundImageAndSaveToFile(_imgBackgroundIMG);
			m_AllElementsModels.add(clone(m_ElementsModel));
		}
	}

	/**
	 * Add background image into model
	 * 
	 * @param _imgBackgroundIMG
	 */
	public void addBackgroundIMG(BufferedImage _imgBackgroundIMG) {
		// Same branching as addElement, but the step's elements stay unchanged and only the
		// background changes.
		if (m_iCurrentElementsModel != getModelsSize() - 1
				&& getModelsSize() != 0) {
			m_iCurrentElementsModel++;
			setBackgroundImageAndSaveToFile(m_iCurrentElementsModel,
					_imgBackgroundIMG);
			m_AllElementsModels.set(m_iCurrentElementsModel,
					clone(m_ElementsModel));
			for (int k = m_AllElementsModels.size() - 1; k > m_iCurrentElementsModel; k--) {
				m_AllElementsModels.removeLast();
				m_imgBackgroundIMG.removeLast();
			}
		} else {
			m_iCurrentElementsModel++;
			addBackgroundImageAndSaveToFile(_imgBackgroundIMG);
			m_AllElementsModels.add(clone(m_ElementsModel));
		}
	}

	/**
	 * Appends the background entry for the step just added; m_iCurrentElementsModel must already
	 * point to that step.
	 */
	private void addBackgroundImageAndSaveToFile(BufferedImage _imgBackgroundIMG) {
		if (_imgBackgroundIMG == null) {
			m_imgBackgroundIMG.add("NOTHING");
			return;
		}

		// Compares by identity: passing the same image object as last time reuses the path of
		// the file it was last read from or written to instead of writing a new file.
		if (m_imgBackgroundImage != _imgBackgroundIMG) {
			m_imgBackgroundImage = _imgBackgroundIMG;
			m_imgBackgroundIMG.add(PATH_BACKGROUNDIMAGES
					+ "/backgroundimage_"
					+ addZeros(m_iCurrentElementsModel)
					+ ".png");
			m_sImgBackgroundImageLastRead = m_imgBackgroundIMG.getLast();

			// Write failures are ignored, so the stored path may name a file that does not exist;
			// reading it later then gives null.
			SketcherWindow.startProgressBar();

			FileOutputStream fos = null;
			try {
				// للتأكد من عدم وجود ملف بنفس الاسم
				// ومحاولة حذفه اذا كان موجودا
				if (new File(PATH_BACKGROUNDIMAGES + "/backgroundimage_"
						+ addZeros(m_iCurrentElementsModel) + ".png").exists())
					new File(PATH_BACKGROUNDIMAGES + "/backgroundimage_"
							+ addZeros(m_iCurrentElementsModel) + ".png")
							.delete();

				fos = new FileOutputStream(new File(PATH_BACKGROUNDIMAGES
						+ "/backgroundimage_"
						+ addZeros(m_iCurrentElementsModel) + ".png"));
				ImageIO.write(_imgBackgroundIMG, "png", fos);
			} catch (Exception ex) {
			} finally {
				if (fos != null)
					try {
						fos.close();
					} catch (Exception e) {
					}
			}

			// Clears only the local parameter; the caller's reference is unaffected.
			_imgBackgroundIMG = null;
			SketcherWindow.stopProgressBar();
		} else
			m_imgBackgroundIMG.add(m_sImgBackgroundImageLastRead);
	}

	/**
	 * Replaces the background entry of an existing step in place; the index must be below
	 * m_imgBackgroundIMG.size().
	 */
	private void setBackgroundImageAndSaveToFile(int _iCurrentElementsModel,
			BufferedImage _imgBackgroundIMG) {
		if (_imgBackgroundIMG == null) {
			m_imgBackgroundIMG.set(_iCurrentElementsModel, "NOTHING");
			return;
		}

		if (m_imgBackgroundImage != _imgBackgroundIMG) {
			m_imgBackgroundImage = _imgBackgroundIMG;
			m_imgBackgroundIMG.set(_iCurrentElementsModel, PATH_BACKGROUNDIMAGES
					+ "/backgroundimage_"
					+ addZeros(_iCurrentElementsModel)
					+ ".png");
			m_sImgBackgroundImageLastRead = m_imgBackgroundIMG.get(_iCurrentElementsModel);

			// run a dialog to waiting message
			final JDialog dialog = new JDialog();
			// The waiting dialog is shown before the file write below and disposed after it.
			new Runnable() {
				@Override
				public void run() {
					dialog.setTitle("EasyDraw");
					dialog.setIconImage(Toolkit.getDefaultToolkit().getImage(
							CL_Path.getDefault() + "Images/splashimage.gif"));
					JLabel lblDialog = CL_AWT.createLabel500BC(
							CL_Translations.translateByID(55, CL_Application.m_sLang));
					dialog.getContentPane().add(lblDialog, BorderLayout.CENTER);
					dialog.setSize(500, 80);
					dialog.setResizable(false);
					dialog.setLocationRelativeTo(null);
					dialog.setVisible(true);
				}
			}.run();

			FileOutputStream fos = null;
			try {
				// للتأكد من عدم وجود ملف بنفس الاسم
				// ومحاولة حذفه اذا كان موجودا
				if (new File(PATH_BACKGROUNDIMAGES + "/backgroundimage_"
						+ addZeros(m_iCurrentElementsModel) + ".png").exists())
					new File(PATH_BACKGROUNDIMAGES + "/backgroundimage_"
							+ addZeros(_iCurrentElementsModel) + ".png")
							.delete();

				fos = new FileOutputStream(new File(PATH_BACKGROUNDIMAGES
						+ "/backgroundimage_"
						+ addZeros(_iCurrentElementsModel) + ".png"));
				ImageIO.write(_imgBackgroundIMG, "png", fos);
			} catch (Exception ex) {
			} finally {
				if (fos != null)
					try {
						fos.close();
					} catch (Exception e) {
					}
			}

			_imgBackgroundIMG = null;
			dialog.dispose();
		} else
			m_imgBackgroundIMG.set(_iCurrentElementsModel,
					m_sImgBackgroundImageLastRead);
	}

	/**
	 * Returns null for "NOTHING", for a missing file, or when decoding fails;
	 * m_sImgBackgroundImageLastRead changes only for "NOTHING" or when the file exists.
	 */
	private BufferedImage getBackgroundImageAndReadFromFile(
			int _iCurrentElementsModel) throws OutOfMemoryError {
		BufferedImage imgBackgroundIMG = null;

		// A step without background is remembered as read, so the next step with a file reads it.
		if(m_imgBackgroundIMG.get(_iCurrentElementsModel).equals("NOTHING")) {
			m_sImgBackgroundImageLastRead = "NOTHING";
			return null;
		}
		
		if (new File(m_imgBackgroundIMG.get(_iCurrentElementsModel)).exists()) {
			m_sImgBackgroundImageLastRead = m_imgBackgroundIMG
					.get(_iCurrentElementsModel);

			SketcherWindow.startProgressBar();

			FileInputStream fis = null;
			try {
				fis = new FileInputStream(new File(m_imgBackgroundIMG
						.get(_iCurrentElementsModel)));
				imgBackgroundIMG = ImageIO.read(fis);
			} catch (Exception ex) {
			} finally {
				if (fis != null)
					try {
						fis.close();
					} catch (Exception e) {
					}
			}

			SketcherWindow.stopProgressBar();
		}

		return imgBackgroundIMG;
	}

	/**
	 * Remove a element from model and add background image into model
	 * 
	 * @param element
	 * @param _imgBackgroundIMG
	 * @return
	 */
	public boolean removeElementAndBackgroundIMG(Element element,
			BufferedImage _imgBackgroundIMG) {
		// Records a new step only when the element was actually present; otherwise the history is
		// left unchanged.
		boolean removed = m_ElementsModel.remove(element);

		if (removed) {
			// After an undo the later steps are discarded, as in addElement, and the new step is
			// appended after the current one.
			while (getModelsSize() - 1 > m_iCurrentElementsModel) {
				m_AllElementsModels.removeLast();
				m_imgBackgroundIMG.removeLast();
			}
			m_iCurrentElementsModel++;
			m_AllElementsModels.add(clone(m_ElementsModel));
			addBackgroundImageAndSaveToFile(_imgBackgroundIMG);
		}
		return removed;
	}

	/**
	 * Remove a single element from model
	 * 
	 * @param element
	 * @return
	 */
	public boolean removeElement(Element element) {
		// method to delete single object
		return m_ElementsModel.remove(element);
	}

	/**
	 * Remove all background images from model
	 * 
	 */
	public void removeAllBackgroundIMG() {
		// Entries become "NOTHING" rather than being removed, so both lists keep the same length.
		m_imgBackgroundImage = null;

		for (int i = 0; i < m_imgBackgroundIMG.size(); i++)
			m_imgBackgroundIMG.set(i, "NOTHING");

		File[] files = new File(PATH_BACKGROUNDIMAGES).listFiles();
		if (files != null) {
			for (int i = 0; i < files.length; i++)
				if (files[i].getName().startsWith("backgroundimage_")
						&& files[i].getName().endsWith(".png"))
					// remove the existing file
					files[i].delete();
		}
	}

	/**
	 * Remove a element from model and add it again as first element of the
	 * list. CASE : when add a highlighted element :: remove it from list and
	 * re-add it again at the top of list
	 * 
	 * @param element
	 * @param _imgBackgroundIMG
	 * @return
	 */
	public boolean removeAndaddHighlightedElement(Element element,
			BufferedImage _imgBackgroundIMG) {
		boolean removed = m_ElementsModel.remove(element);

		if (removed) {
			// Moving the element to the head of the list changes the drawing order the iterator
			// reports.
			m_ElementsModel.addFirst(element);
			while (getModelsSize() - 1 > m_iCurrentElementsModel) {
				m_AllElementsModels.removeLast();
				m_imgBackgroundIMG.removeLast();
			}
			m_iCurrentElementsModel++;
			m_AllElementsModels.add(clone(m_ElementsModel));
			addBackgroundImageAndSaveToFile(_imgBackgroundIMG);
		}

		return removed;
	}

	/**
	 * Used before saving model into binary file
	 * 
	 */
	public void prepareForSaveAndSaveAllModels() throws OutOfMemoryError {
		// make a backup of current models
		m_imgBackgroundIMGBck = new LinkedList<String>();
		// The backup holds deep clones, so the trimming below does not affect it.
		m_imgBackgroundIMGBck.clear();
		for (int i = 0; i < m_imgBackgroundIMG.size(); i++)
			m_imgBackgroundIMGBck.add(m_imgBackgroundIMG.get(i));

		m_AllElementsModelsBck = new LinkedList<LinkedList<Element>>();
		m_AllElementsModelsBck.clear();
		for (int i = 0; i < m_AllElementsModels.size(); i++)
			m_AllElementsModelsBck.add(clone(m_AllElementsModels.get(i)));

		m_imgBackgroundIMG.clear();
		m_AllElementsModels.clear();

		// to save only the final drawing always save the final model only page
		// one
		// Before the first step (a new sketch, or every step undone) the drawing is empty.
		m_AllElementsModels
				.add(m_iCurrentElementsModel == -1 ? new LinkedList<Element>() : clone(m_AllElementsModelsBck.get(m_iCurrentElementsModel)));

		// Only the current step is saved, as step 0, so a loaded file has no undo history. The
		// image path uses index 0, matching the file initializeAfterInsertModel writes.
		if (m_imgBackgroundImage != null)
			m_imgBackgroundIMG.add(PATH_BACKGROUNDIMAGES
					+ "/backgroundimage_" + addZeros(0) + ".png");
		else
			m_imgBackgroundIMG.add("NOTHING");
	}

	/**
	 * Used after completing the saving process into binary file
	 * 
	 */
	public void restoreAllModels() {
		// Requires prepareForSaveAndSaveAllModels to have run first; otherwise the backup lists
		// are null.
		m_imgBackgroundIMG.clear();
		m_AllElementsModels.clear();

		for (int i = 0; i < m_imgBackgroundIMGBck.size(); i++)
			m_imgBackgroundIMG.add(m_imgBackgroundIMGBck.get(i));

		for (int i = 0; i < m_AllElementsModelsBck.size(); i++)
			m_AllElementsModels.add(clone(m_AllElementsModelsBck.get(i)));
	}

	/**
	 * Return true clone of current drawing elements
	 * 
	 * @param _elements
	 * @return
	 */
	private LinkedList<Element> clone(LinkedList<Element> _elements) {
		// Clones every element so stored steps share no objects with the live list.
		if (_elements.size() == 0)
			return new LinkedList<Element>();

		LinkedList<Element> elements = new LinkedList<Element>();
		for (int i = 0; i < _elements.size(); i++)
			elements.add(_elements.get(i).clone());

		return elements;
	}

	/**
	 * Get iterator to all elements the model contains
	 * 
	 * @return Iterator<Element>
	 */
	public Iterator<Element> iterator() {
		// Iterates the live list; changes made through it are not recorded in the history.
		return m_ElementsModel.iterator();
	}

	/**
	 * Get model extent
	 * 
	 * @return
	 */
	public Rectangle getModelExtent() {
		// A new Rectangle sits at (0,0) with zero size and still takes part in add(), so the
		// extent always includes the origin.
		Rectangle rect = new Rectangle();
		for (Element element : m_ElementsModel)
			if (element != null)
				rect.add(element.getBounds());

		return rect;
	}

	/**
	 * Decrease current model, means single step back to previous models
	 * 
	 */
	public void decUndo() {
		// Stepping back from 0 to -1 leaves an empty drawing; at -1 further undo does nothing.
		if (m_iCurrentElementsModel > -1) {
			m_iCurrentElementsModel--;
			if (m_iCurrentElementsModel == -1)
				m_ElementsModel = new LinkedList<Element>();
			else
				m_ElementsModel = clone(m_AllElementsModels
						.get(m_iCurrentElementsModel));
		}
	}

	/**
	 * Increase current model, means single step forward to next models
	 * 
	 */
	public void incRedo() {
		// Redo is possible only while later steps remain; adding a step after an undo discards
		// them.
		if (m_iCurrentElementsModel < getModelsSize() - 1) {
			m_iCurrentElementsModel++;
			m_ElementsModel = clone(m_AllElementsModels
					.get(m_iCurrentElementsModel));
		}
	}

	/**
	 * Get models count
	 * 
	 * @return int
	 */
	public int getModelsSize() {
		return m_AllElementsModels.size();
	}

	/**
	 * Get elements count
	 * 
	 * @return int
	 */
	public int getElementsSize() {
		return m_ElementsModel.size();
	}

	/**
	 * Get background images count the model contains
	 * 
	 * @return
	 */
	public int getBackgroundIMGSize() {
		int i = 0;
		for (int j = 0; j < m_imgBackgroundIMG.size(); j++)
			if (m_imgBackgroundIMG.get(j) != null)
				i++;

		return i;
	}

	/**
	 * Get current model order
	 * 
	 * @return
	 */
	public int getCurrentElementsModel() {
		return m_iCurrentElementsModel;
	}

	/**
	 * Get all current model elements
	 * 
	 * @return LinkedList<Element>
	 */
	public LinkedList<Element> getElements() {
		// Returns the live list, so callers' changes alter the current drawing.
		if (m_iCurrentElementsModel == -1)
			return new LinkedList<Element>();

		return m_ElementsModel;
	}

	/**
	 * Add zeros before current model number
	 * 
	 * @param _i
	 * @return
	 */
	private String addZeros(int _i) {
		// Pads the step number to seven digits so file names sort in order. Example: 42 ->
		// "0000042"; 1000000 and above are not padded.
		if (_i < 10)
			return "000000" + _i;
		else if (_i < 100)
			return "00000" + _i;
		else if (_i < 1000)
			return "0000" + _i;
		else if (_i < 10000)
			return "000" + _i;
		else if (_i < 100000)
			return "00" + _i;
		else if (_i < 1000000)
			return "0" + _i;
		else
			return _i + "";
	}
}
