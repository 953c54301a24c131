/*
 * Reads a byte range from a resource bundled under GetAway, returning null after any failure.
 */
package GetAway;

import java.io.DataInputStream;

import javax.microedition.io.Connector;

class ResourceLoader{

//--------------------------------------------------------------------------------------------------------------------------------
public static byte[] readResource(String name,int size,int pos)
{
DataInputStream in=null;
byte[] bits;

	try
    {
     in = Connector.openDataInputStream("resource:GetAway\\" + name);
     bits=new byte[size];
     // Reads past the first pos bytes, then fills the size-byte array; a resource that ends
     // sooner throws, and null is returned.
     in.readFully(new byte[pos]);
     in.readFully(bits);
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
