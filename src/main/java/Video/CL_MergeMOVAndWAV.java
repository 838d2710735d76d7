/*
 * Merges a video file and a sound file into one QuickTime file using the Java Media Framework. One
 * input Processor is built per source with a raw content type, and it keeps only tracks matching
 * the JPEG video or LINEAR audio format. Their raw outputs are combined by a merging DataSource,
 * which an output Processor encodes as QuickTime and a DataSink writes to the result file. The
 * class listens to its own output processor and sink; the callbacks set flags and notify the
 * monitors that waitForState and waitForFileDone block on. The sink and output processor must be
 * started before the input processors.
 */
package Video;

import javax.media.ConfigureCompleteEvent;
import javax.media.ControllerEvent;
import javax.media.ControllerListener;
import javax.media.DataSink;
import javax.media.EndOfMediaEvent;
import javax.media.Format;
import javax.media.Manager;
import javax.media.MediaLocator;
import javax.media.PrefetchCompleteEvent;
import javax.media.Processor;
import javax.media.ProcessorModel;
import javax.media.RealizeCompleteEvent;
import javax.media.ResourceUnavailableEvent;
import javax.media.datasink.DataSinkErrorEvent;
import javax.media.datasink.DataSinkEvent;
import javax.media.datasink.DataSinkListener;
import javax.media.datasink.EndOfStreamEvent;
import javax.media.format.AudioFormat;
import javax.media.format.VideoFormat;
import javax.media.protocol.ContentDescriptor;
import javax.media.protocol.DataSource;
import javax.media.protocol.FileTypeDescriptor;

/************************************************************************************/
// Merges a video file and a sound file into a single QuickTime output file.
public class CL_MergeMOVAndWAV implements ControllerListener,DataSinkListener {

  /**
   * Holds two locator URLs: index 0 is the video and index 1 is the sound. Every array built in
   * doMerge uses the same indexes.
   */
  private String[] sourcesURLs = null;
  private MediaLocator[] ml = null;
  private ProcessorModel[] pm = null;
  private Processor[] processors = null;
  private String outputFile = null;
  /**
   * The encodings that both models' isFormatAcceptable compare tracks against; outputType names
   * the container content type given to FileTypeDescriptor.
   */
  private String videoEncoding = "JPEG";
  private String audioEncoding = "LINEAR";
  private String outputType = "video.quicktime";

  
  /**
   * The raw output of each input processor, in the same order as sourcesURLs; these are the inputs
   * of the merging data source.
   */
  private DataSource[] dataOutputs = null;
  private DataSource merger = null; 
  private DataSource outputDataSource = null;
  private Processor outputProcessor = null;
  private ProcessorModel outputPM = null;
  private DataSink outputDataSink = null;
  private MediaLocator outputLocator = null;
  
  /**
   * Created lazily by whichever model's isFormatAcceptable runs first, then shared by both inner
   * classes.
   */
  VideoFormat videoFormat = null;
  AudioFormat audioFormat = null;

  public CL_MergeMOVAndWAV(String _sVideo, String _Sound, String _sResult) {
	  
	  sourcesURLs = new String[2];
	  // We init the array
	  sourcesURLs[0] = "file:" + _sVideo;
	  sourcesURLs[1] = "file:" + _Sound;

	  
	  outputFile = "file:" + _sResult;
  }





  /**
   * fileDone and fileSuccess are guarded by waitFileSync, and stateTransitionOK by waitSync; the
   * listener callbacks write them from media threads.
   */
  boolean fileDone = false;
  boolean fileSuccess = true;
  boolean stateTransitionOK = true;
  Object waitFileSync = new Object();
  Object waitSync = new Object();

  /**
   * Wait until the Processor reaches the given state
   **/
  boolean waitForState(Processor p, int state) {
    synchronized (waitSync) {
      try {
        // Re-checks after every wake-up because notifyAll fires for any completion event; it also
        // exits once a ResourceUnavailableEvent clears the flag. An interrupt ends the wait
        // silently through the catch.
        while(p.getState() < state && stateTransitionOK)
          waitSync.wait();
      } catch (Exception e) {
      };
    }
    // The flag stays false after a resource failure until a later completion event sets it back to
    // true.
    return stateTransitionOK;
  }

  /**
   * Wait until File Output is Done
   **/
  boolean waitForFileDone() {
    synchronized (waitFileSync) {
      try {
        // Only dataSinkUpdate ends this loop, on end of stream or on a sink error.
        while (!fileDone) {
          waitFileSync.wait();
        }
      } catch (Exception e) {
      }
    }
    return fileSuccess;
  }



  
 /**
  * Returns true only when the sink reports end of stream; any exception, failed wait or sink error
  * gives false.
  */
 public boolean doMerge() {
	 
	boolean bOK = true;
	// OK lets go: Mux output file
    try {
      processors = new Processor[sourcesURLs.length];
      dataOutputs = new DataSource[sourcesURLs.length];
      ml = new MediaLocator[sourcesURLs.length];
      // The ProcessorModel array holds MyPM instances so that each input processor is built from a
      // file locator.
      pm = new MyPM[sourcesURLs.length];

      // Create Processors for All DataSources
      for (int i = 0; i < sourcesURLs.length ; i++) {
        ml[i] = new MediaLocator(sourcesURLs[i]);
        pm[i] = new MyPM(ml[i]);
        processors[i] = Manager.createRealizedProcessor(pm[i]);
        dataOutputs[i] = processors[i].getDataOutput();

        // createRealizedProcessor already returns a realized processor, so its state is past
        // Configured and Realized and both waits return at once with the current flag.
        processors[i].configure();
        if (!waitForState(processors[i],Processor.Configured))
          throw new Exception();
        processors[i].realize();
        if (!waitForState(processors[i],Processor.Realized))
          throw new Exception();
      }

      // Combines the tracks of both raw outputs into one source, which MyPMOut hands to the output
      // processor.
      merger = Manager.createMergingDataSource(dataOutputs);
      merger.connect();
      merger.start();
      
      outputPM = new MyPMOut(merger);
      outputProcessor = Manager.createRealizedProcessor(outputPM);
      outputDataSource = outputProcessor.getDataOutput();
      outputLocator = new MediaLocator(outputFile);
      // The sink writes the QuickTime stream produced by the output processor to the result
      // locator.
      outputDataSink = Manager.createDataSink(outputDataSource,outputLocator);
      outputDataSink.open();
      
      // Listen for end of current media.
      outputProcessor.addControllerListener(this);
      outputDataSink.addDataSinkListener(this);

      // Start merge
      System.err.println("Merging...");
     
      // Reset before starting the sink so that a finished flag from an earlier run cannot end the
      // wait early.
      fileDone = false;
      outputDataSink.start();
      outputProcessor.start();
      // The sources start only once the output runs (it first waits up to 3 s for data): a source
      // that ends while the output is still starting leaves the output waiting for ever.
      while (outputProcessor.getState() < Processor.Started) Thread.sleep(10);
      for (int i = 0; i < processors.length; i++) processors[i].start();

      // Wait for file completion; a sink error fails the merge.
      if (!waitForFileDone())
        throw new Exception();
      System.err.println("...done processing.");
      
      Thread.sleep(1000);	// We wait a bit
      
      bOK = true;
    } catch (Exception ex) {
    	// The finally block still runs before this return, so resources are released on failure
    	// too.
    	bOK = false;
    	return bOK;
    } finally {
        // Clean up all processor/datasource resources.
        if (merger != null) merger.disconnect();
        if (outputDataSink != null) outputDataSink.close();
        synchronized(this) {
            if (outputProcessor != null) outputProcessor.close();
        }
        if (outputPM != null) outputPM = null;
        for (int i = 0 ; i < dataOutputs.length ; i++)
            if (dataOutputs[i] != null) dataOutputs[i].disconnect();
        for (int i = 0 ; i < processors.length ; i++)
            if (processors[i] != null) processors[i].close();
        for (int i = 0 ; i < pm.length ; i++)
            if (pm[i] != null) pm[i] = null;
        for (int i = 0 ; i < ml.length ; i++)
            if (ml[i] != null) ml[i] = null;
    }
    
    return bOK;
  }

  /**
   * Controller Listener.
   **/
  public void controllerUpdate(ControllerEvent evt) {

    // A completion event marks the transition as successful and wakes every thread waiting in
    // waitForState.
    if (evt instanceof ConfigureCompleteEvent ||
        evt instanceof RealizeCompleteEvent ||
        evt instanceof PrefetchCompleteEvent) {
      synchronized (waitSync) {
        stateTransitionOK = true;
        waitSync.notifyAll();
      }
    } else if (evt instanceof ResourceUnavailableEvent) {
      synchronized (waitSync) {
        stateTransitionOK = false;
        waitSync.notifyAll();
      }
    } else if (evt instanceof EndOfMediaEvent) {
      // Stops and closes whichever controller raised the event; here that is the output processor,
      // since it is the only one registered.
      evt.getSourceController().stop();
      evt.getSourceController().close();
    }
  }

  /**
   * Data sink listener; signals when the output file is finished.
   **/
  public void dataSinkUpdate(DataSinkEvent evt) {
    // Both branches set fileDone so that the waiter always wakes; only the error branch clears
    // fileSuccess.
    if (evt instanceof EndOfStreamEvent) {
      synchronized (waitFileSync) {
        fileDone = true;
        fileSuccess = true;
        waitFileSync.notifyAll();
      }
    } else if (evt instanceof DataSinkErrorEvent) {
      synchronized (waitFileSync) {
        fileDone = true;
        fileSuccess = false;
        waitFileSync.notifyAll();
      }
    }
  }

  //
  // Inner Classes
  // ==========================================================
  /**
   * A utility class to create input processor for each input file.
   **/
  class MyPM extends ProcessorModel {
    /**
     * The input model: it names a file locator instead of a DataSource and asks for "raw" content,
     * so the processor exposes the tracks without a container.
     */
    MediaLocator inputLocator;

    public MyPM(MediaLocator inputLocator) {
      this.inputLocator = inputLocator;
    }

    public ContentDescriptor getContentDescriptor() {
      return new ContentDescriptor("raw");
    }

    public DataSource getInputDataSource() { return null; }

    public  MediaLocator getInputLocator() { 
      return inputLocator; 
    }

    public Format getOutputTrackFormat(int index) { return null; }

    /**
     * Returns the count it is given, so the model accepts however many tracks the source has.
     */
    public int getTrackCount(int n) { return n; }

    /**
     * Keeps a track only if its format matches the JPEG video or LINEAR audio format; for example,
     * a track with "LINEAR" encoding passes. Format.matches treats fields that are not specified
     * as matching anything.
     */
    public boolean isFormatAcceptable(int index, Format format) {

      if ( videoFormat == null ) videoFormat = 
          new VideoFormat(videoEncoding);
      if ( audioFormat == null ) audioFormat = 
          new AudioFormat(audioEncoding);

      // If the format matches either the pre determined video
      // or audio format, we accept it.
      if (!format.matches(videoFormat) &&
          !format.matches(audioFormat)) 
        return false;

      return true;
    }
  }

  /**
   * Utility class for the merger data sink ProcessorModel object.
   **/
  class MyPMOut extends ProcessorModel {
    /**
     * The output model: the merged DataSource is its input, it has no locator, and its content
     * descriptor is the QuickTime file type.
     */
    DataSource inputDataSource;

    public MyPMOut(DataSource inputDataSource) {
      this.inputDataSource = inputDataSource;
    }

    public ContentDescriptor getContentDescriptor() {
      return new FileTypeDescriptor(outputType);
    }

    public DataSource getInputDataSource() { 
      return inputDataSource; 
    }

    public MediaLocator getInputLocator() { return null; }

    public Format getOutputTrackFormat(int index) { return null; }

    public int getTrackCount(int n) { return n; }

    public boolean isFormatAcceptable(int index, Format format) {

      if ( videoFormat == null ) videoFormat = 
          new VideoFormat(videoEncoding);
      if ( audioFormat == null ) audioFormat = 
          new AudioFormat(audioEncoding);

      // If the format matches either the pre determined video
      // or audio format, we accept it.
      if (!format.matches(videoFormat) &&
          !format.matches(audioFormat)) 
        return false;

      return true;
    }
  }
}
