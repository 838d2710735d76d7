package Video;

import com.telvelin.ImageFactory;
import com.flagstone.transform.Movie;
import com.flagstone.transform.MovieHeader;
import com.flagstone.transform.Place2;
import com.flagstone.transform.ShowFrame;
import com.flagstone.transform.datatype.Color;
import com.flagstone.transform.datatype.WebPalette;
import com.flagstone.transform.image.ImageTag;
import com.flagstone.transform.linestyle.LineStyle1;
import com.flagstone.transform.shape.ShapeTag;
import com.flagstone.transform.sound.DefineSound;
import com.flagstone.transform.sound.SoundInfo;
import com.flagstone.transform.sound.StartSound;
import com.flagstone.transform.util.image.ImageShape;
import com.flagstone.transform.util.sound.SoundFactory;

import java.io.File;
import java.io.IOException;
import java.util.zip.DataFormatException;

public class CL_SWF {

	/**
	 * Identifiers start at 1 and each defined image, shape or sound takes the next one, so
	 * identifiers stay unique within the movie.
	 */
	private int uid = 1;
	private Movie movie = null;

	// Constructor 
	public CL_SWF() {
		uid = 1;
		movie = new Movie();	// New Movie Object
	}



	public boolean addFirstImage(String _imageFile, float _frameRate) {
		boolean bOK = true;
		try {
			// read in the image from a file
			ImageFactory factory = new ImageFactory();
			factory.read(new File(_imageFile));

			// create a DefineImageTag for storing the image in the SWF file.
			ImageTag image = factory.defineImage(uid++);

			// center the image by calculating offsets
			int xOrigin = -image.getWidth()/2;
			int yOrigin = -image.getHeight()/2;

			// set up the shape to use in the SWF file. Setup the color and line
			// style
			int w = 20;
			Color c = WebPalette.BLACK.color();
			ShapeTag shape = new ImageShape().defineShape(uid++, image, xOrigin, yOrigin, new LineStyle1(w, c));

			// Set up the movie header. Include the frame rate, the shape bounds,
			// and layout the contents of the file as a sequence of Tags
			MovieHeader header = new MovieHeader();
			header.setFrameRate(_frameRate);
			// The movie frame is sized to the bounds of this first shape, so later images larger
			// than it are clipped.
			header.setFrameSize( shape.getBounds());

			// The header is added first; the image and shape must be defined before Place2 refers
			// to the shape's identifier.
			this.movie.add(header);

			// add the image to the file, but only after the frame is defined
			this.movie.add(image);

			// now add the shape and place it in the frame and indicate the frame
			// should be displayed.
			this.movie.add(shape);
			// Placed on layer 1 at (0, 0); ShowFrame then closes the first frame.
			this.movie.add(Place2.show( shape.getIdentifier(), 1, 0, 0));
			this.movie.add(ShowFrame.getInstance());
		}
		catch ( Exception e ) {
			e.printStackTrace();
			bOK = false;
		}

		return bOK;
	}


	public boolean addImage(String _imageFile, int _layer) {
		boolean bOK = true;
		try {
			// read in the image from a file
			ImageFactory factory = new ImageFactory();
			factory.read(new File(_imageFile));

			// create a DefineImageTag for storing the image in the SWF file.
			ImageTag image = factory.defineImage(uid++);
			this.movie.add(image);

			// center the image by calculating offsets
			int xOrigin = -image.getWidth()/2;
			int yOrigin = -image.getHeight()/2;

			// set up the shape to use in the SWF file. Setup the color and line style
			int w = 20;
			Color c = WebPalette.BLACK.color();
			ShapeTag shape = new ImageShape().defineShape(uid++, image, xOrigin, yOrigin, new LineStyle1(w, c));
			this.movie.add(shape);

			// Each call adds exactly one frame. The increment changes only the local copy of
			// _layer.
			this.movie.add(Place2.show( shape.getIdentifier(), _layer++, 0, 0));
			this.movie.add(ShowFrame.getInstance());

		}
		catch ( Exception e ) {
			bOK = false;
		}

		return bOK;
	}


	public boolean addSound(String _soundFile)	{
		boolean bOK = true;	
		try {
			SoundFactory soundFactory = new SoundFactory();
			soundFactory.read(new File(_soundFile));

			// Define the sound and start playing it
			DefineSound sound = soundFactory.defineSound(uid++);
			this.movie.add(sound);

			// The sound must be defined before the StartSound that refers to its identifier.
			this.movie.add(new StartSound( new SoundInfo( sound.getIdentifier(), SoundInfo.Mode.START, 0, null)));
		}
		catch ( Exception e ) {
			bOK = false;
		}
		return bOK;
	}



	public void encode(String _f)  throws IOException, DataFormatException {
		this.movie.encodeToFile(new File(_f));
	}

	public void close() {
		// Removes every tag, so encoding afterwards writes an empty movie. uid is not reset.
		this.movie.getObjects().clear();
	}



}
