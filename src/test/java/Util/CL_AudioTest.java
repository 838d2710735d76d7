/*
 * Makes WAV test tones and checks the cut and fade operations of CL_Audio by reading samples back.
 * makeWAV is public and static so other tests can use the same sounds. peak finds the loudest
 * sample in a span of seconds. The fade test runs fade in and then fade out on that result and
 * checks the start, the end, the ramp and the middle.
 */
package Util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class CL_AudioTest
{
	@TempDir
	File m_dir;

	/**
	 * Sample rate of the test sounds (one of the rates SWF takes).
	 */
	public static final int RATE = 11025;

	/**
	 * A WAV of _seconds of a 440 Hz tone at full volume, 16-bit mono.
	 */
	public static File makeWAV(File _file, int _seconds) throws Exception
	{
		// Two bytes per sample, because the sound is 16-bit mono.
		ByteBuffer b = ByteBuffer.allocate(2 * RATE * _seconds).order(ByteOrder.LITTLE_ENDIAN);
		// 32000 keeps the peak just under the 16-bit maximum of 32767.
		for (int i = 0; i < RATE * _seconds; i++) b.putShort((short)(32000 * Math.sin(2 * Math.PI * 440 * i / RATE)));
		// Signed samples and little-endian order, which match the buffer's byte order.
		AudioFormat f = new AudioFormat(RATE, 16, 1, true, false);
		AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(b.array()), f, RATE * _seconds), AudioFileFormat.Type.WAVE, _file);
		return _file;
	}

	/**
	 * Loudest sample between the seconds _from and _to.
	 */
	private static int peak(File _wav, double _from, double _to) throws Exception
	{
		try (AudioInputStream in = AudioSystem.getAudioInputStream(_wav))
		{
			ByteBuffer b = ByteBuffer.wrap(in.readAllBytes()).order(ByteOrder.LITTLE_ENDIAN);
			int max = 0;
			// Sample i starts at byte 2 * i; for 7.99 to 8 s at 11025 Hz the loop reads samples
			// 88089 to 88199.
			for (int i = (int)(_from * RATE); i < _to * RATE; i++) max = Math.max(max, Math.abs(b.getShort(2 * i)));
			return max;
		}
	}

	@Test
	void cutKeepsTheFirstSeconds() throws Exception
	{
		File dst = new File(m_dir, "cut.wav");
		CL_Audio.cut(makeWAV(new File(m_dir, "src.wav"), 5), dst, 2);
		try (AudioInputStream in = AudioSystem.getAudioInputStream(dst))
		{
			// Two seconds at 11025 Hz is 22050 frames.
			assertEquals(2 * RATE, in.getFrameLength());
		}
	}

	@Test
	void fadesStartAndEndInSilence() throws Exception
	{
		File src = makeWAV(new File(m_dir, "src.wav"), 8);
		File in = new File(m_dir, "in.wav");
		File out = new File(m_dir, "out.wav");
		CL_Audio.fadeIN(src, in);
		CL_Audio.fadeOUT(in, out);
		assertTrue(peak(out, 0, 0.01) < 500, "fade in starts silent");
		assertTrue(peak(out, 7.99, 8) < 500, "fade out ends silent");
		assertTrue(peak(out, 1.4, 1.6) < 20000 && peak(out, 1.4, 1.6) > 10000, "half way up after 1.5 s");
		// Between the fades the peak must stay near the 32000 amplitude.
		assertTrue(peak(out, 3.5, 4.5) > 31000, "full volume between the fades");
	}
}
