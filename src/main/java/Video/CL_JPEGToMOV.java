/*
 * Builds a QuickTime movie from JPEG files with the Java Media Framework: the inner pull source
 * hands one file's bytes per frame to a Processor, and a DataSink writes the Processor's output to
 * the file. doIt moves the Processor through configure and realize, blocking on m_waitSync until
 * controllerUpdate reports each state or a lost resource. It then starts the processor and the
 * sink and waits until dataSinkUpdate reports end of stream or an error. The flags are shared
 * between the caller's thread and JMF's event threads, and every write to them happens under
 * m_waitSync.
 */
package Video;

import java.awt.Dimension;
import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import javax.media.Buffer;
import javax.media.ConfigureCompleteEvent;
import javax.media.ControllerEvent;
import javax.media.ControllerListener;
import javax.media.DataSink;
import javax.media.EndOfMediaEvent;
import javax.media.Format;
import javax.media.Manager;
import javax.media.MediaLocator;
import javax.media.Processor;
import javax.media.RealizeCompleteEvent;
import javax.media.ResourceUnavailableEvent;
import javax.media.Time;
import javax.media.control.TrackControl;
import javax.media.datasink.DataSinkErrorEvent;
import javax.media.datasink.DataSinkEvent;
import javax.media.datasink.DataSinkListener;
import javax.media.datasink.EndOfStreamEvent;
import javax.media.format.VideoFormat;
import javax.media.protocol.ContentDescriptor;
import javax.media.protocol.FileTypeDescriptor;
import javax.media.protocol.PullBufferDataSource;
import javax.media.protocol.PullBufferStream;

/************************************************************************************/
// Writes a list of JPEG images, all of the same size, as the frames of a QuickTime movie (JMF).
public class CL_JPEGToMOV implements ControllerListener, DataSinkListener
{
	/**
	 * Lock and condition shared by doIt and the JMF callbacks; each change a waiter cares about is
	 * followed by notifyAll on it.
	 */
	private Object m_waitSync = new Object();
	/**
	 * Set to false by a ResourceUnavailableEvent, which ends every state wait with failure.
	 */
	private boolean m_stateOK = true;
	/**
	 * Set once the sink has finished the file, whether it succeeded or failed.
	 */
	private boolean m_fileDone = false;
	/**
	 * True only when the sink ended with EndOfStreamEvent rather than DataSinkErrorEvent.
	 */
	private boolean m_fileOK = true;

	/**
	 * Each image is one frame of 1/_frameRate seconds; _outFile is a plain path (e.g. TEMP/temp3.mov).
	 * @return true when the movie was written
	 */
	public boolean doIt(int _width, int _height, float _frameRate, Vector<String> _jpegFiles, String _outFile)
	{
		Processor p = null;
		DataSink sink = null;
		try
		{
			// The frames pass through as JPEG at the given size and rate, in byte arrays, which
			// matches what the source's read delivers.
			VideoFormat format = new VideoFormat(VideoFormat.JPEG, new Dimension(_width, _height), Format.NOT_SPECIFIED, Format.byteArray, _frameRate);
			p = Manager.createProcessor(new CL_ImageDataSource(format, _jpegFiles));
			p.addControllerListener(this);
			p.configure();
			// configure returns at once; the wait ends when getState reaches Configured, or with
			// false after a resource failure.
			if (!waitForState(p, Processor.Configured)) return false;
			// The QuickTime output type is set while Configured and before realize, so the
			// realized processor produces a QuickTime stream for the sink.
			p.setContentDescriptor(new ContentDescriptor(FileTypeDescriptor.QUICKTIME));
			TrackControl[] tcs = p.getTrackControls();
			// The source has one track; when setFormat answers null the JPEG format is refused for
			// it, and no movie is written.
			if (tcs.length == 0 || tcs[0].setFormat(format) == null) return false;
			p.realize();
			if (!waitForState(p, Processor.Realized)) return false;

			// MediaLocator takes a file URL, so a relative output path is made absolute first.
			sink = Manager.createDataSink(p.getDataOutput(), new MediaLocator("file:" + new File(_outFile).getAbsolutePath()));
			sink.open();
			sink.addDataSinkListener(this);
			// Cleared before starting, so that only the sink events of this run can end the final
			// wait.
			m_fileDone = false;
			p.start();
			sink.start();

			// Completion arrives on the event threads: end of media closes the processor in
			// controllerUpdate, and then the sink sends end of stream or an error to
			// dataSinkUpdate.
			synchronized (m_waitSync)
			{
				while (!m_fileDone) m_waitSync.wait();
			}
			return m_fileOK;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
		finally
		{
			// Runs on every exit, including the early false returns and exceptions.
			if (sink != null) sink.close();
			if (p != null) p.close();
		}
	}

	/**
	 * Returns at once if the state is already reached; the loop checks again after each wake,
	 * because notifyAll also fires for events about other states.
	 */
	private boolean waitForState(Processor _p, int _state) throws InterruptedException
	{
		synchronized (m_waitSync)
		{
			while (_p.getState() < _state && m_stateOK) m_waitSync.wait();
		}
		return m_stateOK;
	}

	public void controllerUpdate(ControllerEvent _evt)
	{
		// The sink ends its file only once the processor that feeds it is closed.
		if (_evt instanceof EndOfMediaEvent)
		{
			_evt.getSourceController().stop();
			_evt.getSourceController().close();
		}
		synchronized (m_waitSync)
		{
			if (_evt instanceof ResourceUnavailableEvent) m_stateOK = false;
			// Only these events can change what waitForState is waiting for, so only they wake it.
			if (_evt instanceof ConfigureCompleteEvent || _evt instanceof RealizeCompleteEvent || _evt instanceof ResourceUnavailableEvent)
				m_waitSync.notifyAll();
		}
	}

	public void dataSinkUpdate(DataSinkEvent _evt)
	{
		if (_evt instanceof EndOfStreamEvent || _evt instanceof DataSinkErrorEvent)
		{
			synchronized (m_waitSync)
			{
				m_fileDone = true;
				// Both events end the wait; only end of stream counts as a written file.
				m_fileOK = _evt instanceof EndOfStreamEvent;
				m_waitSync.notifyAll();
			}
		}
	}

	/**
	 * A source of one video stream: the bytes of one JPEG file per frame, then the end of media.
	 */
	private static class CL_ImageDataSource extends PullBufferDataSource implements PullBufferStream
	{
		private VideoFormat m_format;
		private Vector<String> m_files;
		private int m_next = 0;
		private boolean m_ended = false;

		CL_ImageDataSource(VideoFormat _format, Vector<String> _files)
		{
			m_format = _format;
			m_files = _files;
		}

		public void read(Buffer _buf) throws java.io.IOException
		{
			// Past the last file, the source answers with an empty end-of-media buffer; an empty
			// list reaches this on the first read.
			if (m_next >= m_files.size())
			{
				m_ended = true;
				_buf.setEOM(true);
				_buf.setOffset(0);
				_buf.setLength(0);
				return;
			}
			// Each file is passed on whole without decoding, so it has to be a JPEG of the size
			// declared in the format.
			byte[] data = Files.readAllBytes(new File(m_files.elementAt(m_next)).toPath());
			_buf.setData(data);
			_buf.setOffset(0);
			_buf.setLength(data.length);
			_buf.setFormat(m_format);
			// Each JPEG frame stands on its own, so every one is flagged as a key frame.
			_buf.setFlags(_buf.getFlags() | Buffer.FLAG_KEY_FRAME);
			// Nanoseconds from the frame index: at 25 frames per second, frame 10 gets 10 *
			// 1000000000 / 25 = 400000000, which is 0.4 s.
			_buf.setTimeStamp((long)(m_next * 1000000000L / m_format.getFrameRate()));
			// Sequence numbers start at 0, and the post-increment moves to the next file.
			_buf.setSequenceNumber(m_next++);
		}

		/**
		 * Files are read synchronously inside read, so the stream reports that reads never block.
		 */
		public boolean willReadBlock() { return false; }
		public Format getFormat() { return m_format; }
		public ContentDescriptor getContentDescriptor() { return new ContentDescriptor(ContentDescriptor.RAW); }
		public long getContentLength() { return 0; }
		public boolean endOfStream() { return m_ended; }
		public Object[] getControls() { return new Object[0]; }
		public Object getControl(String _type) { return null; }
		public PullBufferStream[] getStreams() { return new PullBufferStream[] { this }; }
		public MediaLocator getLocator() { return null; }
		public String getContentType() { return ContentDescriptor.RAW; }
		public void connect() { }
		public void disconnect() { }
		public void start() { }
		public void stop() { }
		public Time getDuration() { return DURATION_UNKNOWN; }
	}
}
