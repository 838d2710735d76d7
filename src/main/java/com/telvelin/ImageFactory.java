package com.telvelin;

import com.flagstone.transform.image.ImageTag;
import com.flagstone.transform.util.image.ImageDecoder;
import com.flagstone.transform.util.image.ImageInfo;
import com.flagstone.transform.util.image.ImageRegistry;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.DataFormatException;

/**
 * Picks an ImageDecoder by the image's MIME type and keeps it. defineImage, getDecoder and the
 * InputStream read all need a File or URL read to have run first.
 */
public final class ImageFactory
{

    /**
     * Replaced by every File or URL read. Being transient, it is skipped by serialization.
     */
    private transient ImageDecoder decoder;

    /**
     * Creates ImageFactory.
     *
     */
    public ImageFactory()
    {
    }

    /**
     * Reads the format information from the image contained in a File and
     * instantiate a matching ImageDecoder for it.
     *
     * @param file
     *            the File containing the image to be read.
     *
     * @throws IOException
     *             if an error occurs while reading the image from file.
     *
     * @throws DataFormatException
     *             if the file does not start with recognisable image data.
     */
    public void read(final File file) throws IOException, DataFormatException
    {
        ImageInfo info = new ImageInfo();
        RandomAccessFile raf = new RandomAccessFile(file, "r");
        info.setInput(raf);
        // The format is detected from the file's own data. The file is closed on both paths before
        // the decoder opens a fresh stream on it.
        if (!info.check())
        {
            raf.close();
            throw new DataFormatException("Unsupported format");
        }
        raf.close();

        decoder = ImageRegistry.getImageProvider(info.getImageFormat().getMimeType());

        InputStream fis = new FileInputStream(file);
        try
        {
            decoder.read(fis);
        }
        finally
        {
            fis.close();
        }
        fis = null;
    }

    /**
     * Reads the format information from the image contained in a the URL and
     * instantiate a matching ImageDecoder for it.
     *
     * @param url
     *            the URL identifying the image to be loaded.
     *
     * @throws IOException
     *             if an error occurs while reading the image from the URL.
     *
     * @throws DataFormatException
     *             if the stream does not start with recognisable image data.
     */
    public void read(final URL url) throws IOException, DataFormatException
    {
        URLConnection connection = url.openConnection();
        // URLConnection reports -1 when the length is unknown, so a response without a length is
        // treated as not found.
        int fileSize = connection.getContentLength();

        if (fileSize < 0)
        {
            throw new FileNotFoundException(url.getFile());
        }
        String mimeType = connection.getContentType();

        // Here the format comes from the Content-Type header, not from the image data. The registry
        // throws for a type it has no decoder for.
        try
        {
            decoder = ImageRegistry.getImageProvider(mimeType);
        }
        catch (IllegalArgumentException e)
        {
            decoder = null;
        }

        if (decoder == null)
        {
            throw new DataFormatException("Unsupported format");
        }

        // The stream of the connection already opened for the length and type, closed after the read.
        InputStream stream = connection.getInputStream();
        try
        {
            decoder.read(stream);
        }
        finally
        {
            stream.close();
        }
    }

    /**
     * Reads an image contained in a InputStream into a ImageDecoder.
     *
     * @param input
     *            the InputStream containing the image.
     *
     * @throws IOException
     *             if an error occurs while reading the image from file.
     *
     * @throws DataFormatException
     *             if the stream does not start with recognisable image data.
     */
    public void read(final InputStream input) throws IOException, DataFormatException
    {
        // Uses whichever decoder the last File or URL read chose, with no format check of this
        // stream.
        decoder.read(input);
    }

    /**
     * Returns the ImageTag once the image has been read.
     *
     * @param identifier
     *            the Id to be be used for the DefineSprite image.
     *
     * @return the Flash image object that has been created.
     */
    public ImageTag defineImage(final int identifier)
    {
        return decoder.defineImage(identifier);
    }

    /**
     * Returns the ImageDecoder used to create the ImageTag.
     *
     * @return an ImageDecoder.
     */
    public ImageDecoder getDecoder()
    {
        return decoder;
    }
}
