package com.xuggle.mediatool;

import java.io.File;

import ws.schild.jave.Encoder;
import ws.schild.jave.MultimediaObject;
import ws.schild.jave.encode.AudioAttributes;
import ws.schild.jave.encode.EncodingAttributes;
import ws.schild.jave.encode.VideoAttributes;
import ws.schild.jave.info.VideoSize;

/**
 * The program's replacement of Xuggler's com.xuggle.mediatool.IMediaWriter (Xuggler is not served):
 * only the members Xuggle.CL_TranscodeVideoAndAudio calls. It writes its file with the ffmpeg of
 * JAVE (ws.schild:jave-core and the native of the machine), container and codecs chosen by the
 * file's extension: mp4, mkv, avi, flv, 3gp, mpg, wmv.
 */
public class IMediaWriter
{
	private String m_url;

	/**
	 * _reader is ignored, unlike Xuggler, where it sets up the output streams; here the extension
	 * of _url picks them.
	 */
	IMediaWriter(String _url, IMediaReader _reader)
	{
		m_url = _url;
	}

	/**
	 * Called by the reader: the whole source into this writer's file.
	 * @throws RuntimeException when ffmpeg fails
	 */
	void transcode(File _source)
	{
		String ext = m_url.substring(m_url.lastIndexOf('.') + 1).toLowerCase();
		VideoAttributes video = new VideoAttributes();
		AudioAttributes audio = new AudioAttributes();
		String format = ext;
		switch (ext)
		{
			case "mp4": video.setCodec("libx264").setPixelFormat("yuv420p"); audio.setCodec("aac"); break;
			case "mkv": format = "matroska"; video.setCodec("libx264").setPixelFormat("yuv420p"); audio.setCodec("aac"); break;
			case "avi": video.setCodec("mpeg4"); audio.setCodec("libmp3lame"); break;
			case "flv": video.setCodec("flv"); audio.setCodec("libmp3lame"); break;
			case "3gp": video.setCodec("h263").setSize(new VideoSize(352, 288)); audio.setCodec("libopencore_amrnb").setSamplingRate(8000).setChannels(1); break;
			case "mpg": format = "mpeg"; video.setCodec("mpeg1video").setFrameRate(25); audio.setCodec("mp2"); break;
			case "wmv": format = "asf"; video.setCodec("wmv2"); audio.setCodec("wmav2"); break;
			default: throw new RuntimeException(m_url + " ?");
		}
		try
		{
			new Encoder().encode(new MultimediaObject(_source), new File(m_url),
				new EncodingAttributes().setOutputFormat(format).setVideoAttributes(video).setAudioAttributes(audio));
		}
		catch (Exception e)
		{
			throw new RuntimeException(e.getMessage(), e);
		}
	}

	/**
	 * No effect: ffmpeg interleaves the streams itself.
	 */
	public void setForceInterleave(boolean _forceInterleave)
	{
	}

	/**
	 * No effect: the file is complete when transcode() returns.
	 */
	public void close()
	{
	}
}
