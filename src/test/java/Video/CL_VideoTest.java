package Video;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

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
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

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
			g.setColor(new Color(60 * i, 0, 255 - 60 * i));
			g.fillRect(0, 0, 160, 120);
			File f = new File(s_dir, "f" + i + ".jpg");
			ImageIO.write(bi, "jpg", f);
			s_jpegs.add(f.getPath());
		}
		s_wav = CL_AudioTest.makeWAV(new File(s_dir, "s.wav"), 2);
		s_mov = new File(s_dir, "v.mov");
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
		assertEquals(352, i.getVideo().getSize().getWidth());
		assertTrue(i.getAudio().getDecoder().startsWith("amr_nb"));
		assertEquals(8000, i.getAudio().getSamplingRate());
	}

	@Test
	void swfHasOneFramePerImageAndTheSound() throws Exception
	{
		CL_SWF swf = new CL_SWF();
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
}
