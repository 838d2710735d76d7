/*
 * Builds media once in makeMovies and checks it with the jave and transform readers. Four coloured
 * JPEG frames and a 2 s tone become a movie, which is then merged with the sound; later tests read
 * these files, and one copies the merged movie before transcoding it. Further tests check the SWF
 * frames and sound, the open file descriptors after image reads, and the video assembly dialog,
 * whose Save is pressed with queued replies. All the files share one static temporary folder.
 */
package Video;

import static Application.Sketcher.SketcherFixture.OK;
import static Application.Sketcher.SketcherFixture.YES;
import static Application.Sketcher.SketcherFixture.answer;
import static Application.Sketcher.SketcherFixture.edt;
import static Application.Sketcher.SketcherFixture.field;
import static Application.Sketcher.SketcherFixture.texts;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Application.CL_Application;
import Application.Model.CL_Translations;
import Application.Sketcher.SketcherFixture.Reply;
import Util.CL_AudioTest;
import Xuggle.CL_TranscodeVideoAndAudio;

import com.flagstone.transform.Movie;
import com.flagstone.transform.ShowFrame;
import com.flagstone.transform.sound.DefineSound;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Vector;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;
import java.util.zip.DataFormatException;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ws.schild.jave.MultimediaObject;
import ws.schild.jave.info.MultimediaInfo;

/**
 * Needs a display (JMF): run under Xvfb.
 */
public class CL_VideoTest
{
	/**
	 * The folder is static so the files made once in makeMovies last for every test in the class.
	 */
	@TempDir
	static File s_dir;
	static Vector<String> s_jpegs = new Vector<String>();
	static File s_wav, s_mov, s_merged;

	/**
	 * 4 JPEG frames of 160 x 120 at 2 frames a second, and a 2 s sound.
	 */
	@BeforeAll
	static void makeMovies() throws Exception
	{
		for (int i = 0; i < 4; i++)
		{
			BufferedImage bi = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
			Graphics g = bi.getGraphics();
			// Every frame gets its own colour, from (0, 0, 255) for the first to (180, 0, 75) for
			// the fourth.
			g.setColor(new Color(60 * i, 0, 255 - 60 * i));
			g.fillRect(0, 0, 160, 120);
			File f = new File(s_dir, "f" + i + ".jpg");
			ImageIO.write(bi, "jpg", f);
			s_jpegs.add(f.getPath());
		}
		s_wav = CL_AudioTest.makeWAV(new File(s_dir, "s.wav"), 2);
		s_mov = new File(s_dir, "v.mov");
		// Four frames at 2 frames a second make a 2 s movie.
		assertTrue(new CL_JPEGToMOV().doIt(160, 120, 2f, s_jpegs, s_mov.getPath()));
		s_merged = new File(s_dir, "merged.mov");
		assertTrue(new CL_MergeMOVAndWAV(s_mov.getPath(), s_wav.getPath(), s_merged.getPath()).doMerge());
	}

	private static MultimediaInfo info(File _f) throws Exception
	{
		return new MultimediaObject(_f).getInfo();
	}

	@Test
	void jpegFramesMakeAQuickTimeMovie() throws Exception
	{
		MultimediaInfo i = info(s_mov);
		assertEquals("mov", i.getFormat());
		assertEquals(160, i.getVideo().getSize().getWidth());
		assertEquals(120, i.getVideo().getSize().getHeight());
		// 4 frames of half a second
		assertEquals(2f, i.getVideo().getFrameRate());
		assertEquals(2000, i.getDuration());
	}

	@Test
	void mergedMovieHasTheFramesAndTheSound() throws Exception
	{
		MultimediaInfo i = info(s_merged);
		assertTrue(i.getVideo().getDecoder().startsWith("mjpeg"));
		assertEquals(CL_AudioTest.RATE, i.getAudio().getSamplingRate());
		assertEquals(2000, i.getDuration());
	}

	@Test
	void transcodeMakesA3GPAndRemovesTheSource() throws Exception
	{
		// The test works on a copy because the transcoder removes its source and s_merged is still
		// needed.
		File src = new File(s_dir, "temp4.mov");
		File dst = new File(s_dir, "out.3gp");
		Files.copy(s_merged.toPath(), src.toPath());
		CL_TranscodeVideoAndAudio t = new CL_TranscodeVideoAndAudio(src.getPath(), dst.getPath());
		t.start();
		// Its last message is modal: close it as a user would.
		for (int n = 0; t.isAlive() && n < 600; n++)
		{
			for (Window w : Window.getWindows())
				if (w.isShowing() && w instanceof JDialog && ((JDialog)w).getContentPane().getComponent(0) instanceof JOptionPane) w.dispose();
			Thread.sleep(100);
		}
		assertFalse(src.exists());
		MultimediaInfo i = info(dst);
		assertTrue(i.getVideo().getDecoder().startsWith("h263"));
		// The output is 352 pixels wide, although the frames are 160.
		assertEquals(352, i.getVideo().getSize().getWidth());
		assertTrue(i.getAudio().getDecoder().startsWith("amr_nb"));
		assertEquals(8000, i.getAudio().getSamplingRate());
	}

	@Test
	void swfHasOneFramePerImageAndTheSound() throws Exception
	{
		CL_SWF swf = new CL_SWF();
		// The first image sets the rate of 2 frames a second; the other images are numbered 2 to
		// 4.
		assertTrue(swf.addFirstImage(s_jpegs.get(0), 2f));
		assertTrue(swf.addSound(s_wav.getPath()));
		for (int i = 1; i < s_jpegs.size(); i++) assertTrue(swf.addImage(s_jpegs.get(i), i + 1));
		File f = new File(s_dir, "v.swf");
		swf.encode(f.getPath());
		Movie m = new Movie();
		m.decodeFromFile(f);
		assertEquals(4, m.getObjects().stream().filter(ShowFrame.class::isInstance).count());
		assertEquals(1, m.getObjects().stream().filter(DefineSound.class::isInstance).count());
	}

	/**
	 * Descriptors this process holds open on _f (Linux).
	 */
	private static long openOn(File _f) throws Exception
	{
		// The real path is needed because /proc/self/fd links point to resolved paths.
		Path path = _f.toPath().toRealPath();
		try (Stream<Path> fds = Files.list(Paths.get("/proc/self/fd")))
		{
			// A link that cannot be read counts as no match.
			return fds.filter(fd -> { try { return Files.readSymbolicLink(fd).equals(path); } catch (Exception e) { return false; } }).count();
		}
	}

	@Test
	void imageReadFromAURLLeavesNoStreamOpen() throws Exception
	{
		File png = new File(s_dir, "u.png"), bad = new File(s_dir, "bad.png"), gif = new File(s_dir, "u.gif");
		ImageIO.write(new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB), "png", png);
		Files.writeString(bad.toPath(), "not an image");
		ImageIO.write(new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB), "gif", gif);
		com.telvelin.ImageFactory factory = new com.telvelin.ImageFactory();
		factory.read(png.toURI().toURL());
		assertEquals(20, factory.defineImage(1).getWidth());
		assertThrows(Exception.class, () -> factory.read(bad.toURI().toURL()));
		// Neither the read that worked nor the one that failed may leave a descriptor open on its
		// file.
		assertEquals(0, openOn(png) + openOn(bad));
		// a type with no decoder is the declared format error
		assertThrows(DataFormatException.class, () -> factory.read(gif.toURI().toURL()));
	}

	/**
	 * Video assembly of the folder _dir into _video at 0.5 s an image, with (cut to the images) or
	 * without a 4 s sound; Save is pressed and its dialogs answered with _replies.
	 * @return the dialogs answered, a line each
	 */
	private static String save(File _dir, File _video, boolean _sound, Reply... _replies) throws Exception
	{
		// The sound lasts 4 s, longer than four images of 0.5 s, so cutting it has an effect.
		File wav = CL_AudioTest.makeWAV(new File(s_dir, "s4.wav"), 4);
		CompletableFuture<String> answered = answer(_replies);
		edt(() -> {
			CL_VideoAssemblyDialog dialog = new CL_VideoAssemblyDialog(null);
			((JTextField)field(dialog, "m_txtRate")).setText("0,50");
			((JTextField)field(dialog, "m_txtFileNameVideo")).setText(_video.getPath());
			((JTextField)field(dialog, "m_txtFileNameSound")).setText(wav.getPath());
			for (String sBox : new String[] {"m_chkCutSound", "m_chkFadeINSound", "m_chkFadeOUTSound", "m_chkSound"})
				((AbstractButton)field(dialog, sBox)).setSelected(_sound && !sBox.contains("Fade"));
			// Called after the fields are filled and before Save is pressed.
			dialog.initialize(_dir);
			((AbstractButton)field(dialog, "m_btnSave")).doClick(0);
			dialog.dispose();
		});
		return texts(answered);
	}

	private static String tr(int _iID)
	{
		return CL_Translations.translateByID(_iID, CL_Application.m_sLang);
	}

	@Test
	void saveKeepsTheOldVideoWhenRefusedAndTakesUpperCaseJPGs() throws Exception
	{
		File pngs = new File(s_dir, "pngs"), jpgs = new File(s_dir, "JPGS"), video = new File(s_dir, "old.mov"), swf = new File(s_dir, "cut.swf");
		pngs.mkdir();
		jpgs.mkdir();
		ImageIO.write(new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB), "png", new File(pngs, "p.png"));
		// The copies are renamed F0.JPG to F3.JPG, so only upper case extensions are there to be
		// picked up.
		for (int i = 0; i < s_jpegs.size(); i++) Files.copy(Paths.get(s_jpegs.get(i)), jpgs.toPath().resolve("F" + i + ".JPG"));
		Files.writeString(video.toPath(), "old");

		// no JPG image: refused, and the video the user agreed to overwrite stays
		assertTrue(save(pngs, video, false, Reply.click(YES), Reply.click(OK)).contains(tr(156)));
		assertEquals("old", Files.readString(video.toPath()));

		// JPEGs named *.JPG make the movie: 4 images of 0.5 s
		assertTrue(save(jpgs, video, false, Reply.click(YES), Reply.click(OK)).contains(tr(153)));
		assertEquals(2000, info(video).getDuration());

		// and the SWF's sound is cut to those 4 images
		assertTrue(save(jpgs, swf, true, Reply.click(OK)).contains(tr(153)));
		Movie m = new Movie();
		m.decodeFromFile(swf);
		// Four images of 0.5 s at 11025 Hz is 22050 samples, the sound cut to 2 s.
		assertEquals(2 * CL_AudioTest.RATE, m.getObjects().stream().filter(DefineSound.class::isInstance).map(DefineSound.class::cast).findFirst().get().getSampleCount());
	}
}
