package com.xuggle.mediatool;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The program's replacement of Xuggler's com.xuggle.mediatool.IMediaReader (Xuggler is not served):
 * only the members Xuggle.CL_TranscodeVideoAndAudio calls. It decodes nothing itself: the first
 * readPacket() has each listening writer transcode the whole source with ffmpeg (JAVE).
 */
public class IMediaReader
{
	private String m_url;
	private List<IMediaWriter> m_listeners = new ArrayList<IMediaWriter>();

	IMediaReader(String _url)
	{
		m_url = _url;
	}

	String getUrl()
	{
		return m_url;
	}

	/**
	 * No effect: no frame is decoded into a BufferedImage here.
	 */
	public void setBufferedImageTypeToGenerate(int _type)
	{
	}

	public boolean addListener(IMediaWriter _writer)
	{
		return m_listeners.add(_writer);
	}

	/**
	 * Transcodes the whole source for every listener at once.
	 * @return non-null: the end of the source is reached (as Xuggler's IError at end of file)
	 * @throws RuntimeException when the source is missing or ffmpeg fails
	 */
	public Object readPacket()
	{
		if (!new File(m_url).exists()) throw new RuntimeException(m_url + " ?");
		for (IMediaWriter w : m_listeners) w.transcode(new File(m_url));
		return "EOF";
	}

	/**
	 * No effect: ffmpeg closes the source when it is done.
	 */
	public void setCloseOnEofOnly(boolean _closeOnEofOnly)
	{
	}

	/**
	 * Unlike Xuggler's close(), which closes the media container, this only forgets the listeners.
	 */
	public void close()
	{
		m_listeners.clear();
	}
}
