/*
 * Reads a byte range from a resource bundled under GetAway, returning null after any failure.
 */
package GetAway;

import java.io.InputStream;

import javax.microedition.io.Connector;

class ResourceLoader{

//--------------------------------------------------------------------------------------------------------------------------------
public static byte[] readResource(String name,int size,int pos)
{
InputStream in=null;
byte[] bits;

	try
    {
     in = Connector.openInputStream("resource:GetAway\\" + name);
     bits=new byte[size];
     // Skips to pos, then reads once into the size-byte array.
     in.skip(pos);
     in.read(bits);
     in.close();
    }
    catch (Exception e)
    {
      System.err.println("FILEIO error"+name);    	
      return(null);
    }

      System.gc();
	
 return(bits);
}

}
