package com.xuggle.mediatool;

/**
 * The program's replacement of Xuggler's com.xuggle.mediatool.ToolFactory (Xuggler is not served):
 * only the two calls of Xuggle.CL_TranscodeVideoAndAudio. The transcoding itself is done by
 * ffmpeg through JAVE (ws.schild:jave-core), see IMediaWriter.
 */
public class ToolFactory
{
	/**
	 * @return a reader of the media file _url (a path)
	 */
	public static IMediaReader makeReader(String _url)
	{
		return new IMediaReader(_url);
	}

	/**
	 * @return a writer of the media file _url (a path) taking its streams from _reader
	 */
	public static IMediaWriter makeWriter(String _url, IMediaReader _reader)
	{
		return new IMediaWriter(_url, _reader);
	}
}
