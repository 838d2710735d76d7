package Util;

import java.io.ByteArrayInputStream;
import java.io.File;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

/**
 * Cut, fade in and fade out of WAV files. The result is always a 16-bit signed PCM WAV file with
 * the rate and channels of the source. On an error the destination file is not written.
 */
public class CL_Audio
{
	/**
	 * Length of a fade, shortened to the length of the sound when it is shorter.
	 */
	public static final double FADE_SECONDS = 3;

	/**
	 * Keeps the first _seconds of the sound (all of it when it is shorter).
	 */
	public static void cut(File _src, File _dst, long _seconds)
	{
		write(_src, _dst, _seconds, 0);
	}

	/**
	 * The volume rises from silence to full over the first FADE_SECONDS.
	 */
	public static void fadeIN(File _src, File _dst)
	{
		write(_src, _dst, -1, 1);
	}

	/**
	 * The volume falls from full to silence over the last FADE_SECONDS.
	 */
	public static void fadeOUT(File _src, File _dst)
	{
		write(_src, _dst, -1, -1);
	}

	/**
	 * @param _seconds length kept, -1 for all
	 * @param _fade 1 fade in, -1 fade out, 0 none
	 */
	private static void write(File _src, File _dst, long _seconds, int _fade)
	{
		try (AudioInputStream in = AudioSystem.getAudioInputStream(_src))
		{
			// 16-bit signed little-endian samples, so each sample is its low byte, then its high
			// byte, as the fade loop reads them.
			AudioFormat f = new AudioFormat(in.getFormat().getSampleRate(), 16, in.getFormat().getChannels(), true, false);
			byte[] b = AudioSystem.getAudioInputStream(f, in).readAllBytes();
			int frames = b.length / f.getFrameSize();
			// Multiplied as long. For example, 10 s at 44100 frames per second keeps at most
			// 441000 frames.
			if (_seconds >= 0) frames = (int)Math.min(frames, _seconds * (long)f.getFrameRate());

			// The fade is capped at the frames kept, so a shorter sound fades over its whole
			// length.
			int fadeFrames = (_fade == 0) ? 0 : (int)Math.min(frames, FADE_SECONDS * f.getFrameRate());
			for (int i = 0; i < fadeFrames; i++)
			{
				// Fade out walks back from the last frame. Gain 0 falls on that frame and rises
				// toward the start of the fade.
				int frame = (_fade > 0) ? i : frames - 1 - i;
				double gain = (double)i / fadeFrames;
				for (int c = 0; c < f.getChannels(); c++)
				{
					int o = frame * f.getFrameSize() + 2 * c;
					// Low byte masked, high byte sign-extended, which gives the signed sample.
					// Gain stays below 1, so the product fits in a short.
					short s = (short)(((b[o] & 0xff) | (b[o + 1] << 8)) * gain);
					b[o] = (byte)s;
					b[o + 1] = (byte)(s >> 8);
				}
			}
			// Only the first frames are written, which is how cut drops the rest.
			AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(b), f, frames), AudioFileFormat.Type.WAVE, _dst);
		}
		catch (Exception e)
		{
			// The error is printed and the destination is not written.
			e.printStackTrace();
		}
	}
}
