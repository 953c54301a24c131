/*
 * Draws a lowercase string as a row of 8 by 5 glyphs, taking each glyph's bitmap from a table that
 * the caller supplies.
 */
package GetAway;

import com.siemens.mp.game.ExtendedImage;

class TextRenderer{



//--------------------------------------------------------------------------------------------------------------------------------------
void drawText(int x,int y,String name,byte[][] buffer,ExtendedImage image)
{
// Character i is drawn at x + i * 8, giving a fixed 8 pixel advance; for example, "ab1" at x = 10
// puts glyphs at 10, 18 and 26.
char[] chars=name.toCharArray();
	for(int i=0;i<name.length();i++)
	{

           // The table uses indices 0 to 25 for 'a' to 'z', 26 to 34 for '1' to '9', and 35 for
           // '0'. Each entry is 5 bytes, one per 8 pixel row. Any other character, including
           // uppercase and space, draws nothing but still uses up its 8 pixel slot, and only
           // entries for characters in the string are read.
           switch(chars[i])
           {
    	  case 'a':image.setPixels(buffer[0],x+i*8,y,8,5);
    	  break;
    	  case 'b':image.setPixels(buffer[1],x+i*8,y,8,5);
    	  break;
    	  case 'c':image.setPixels(buffer[2],x+i*8,y,8,5);
    	  break;
    	  case 'd':image.setPixels(buffer[3],x+i*8,y,8,5);
    	  break;
    	  case 'e':image.setPixels(buffer[4],x+i*8,y,8,5);
    	  break;              
    	  case 'f':image.setPixels(buffer[5],x+i*8,y,8,5);
    	  break;   
    	  case 'g':image.setPixels(buffer[6],x+i*8,y,8,5);
    	  break;
    	  case 'h':image.setPixels(buffer[7],x+i*8,y,8,5);
    	  break;
    	  case 'i':image.setPixels(buffer[8],x+i*8,y,8,5);
    	  break;
    	  case 'j':image.setPixels(buffer[9],x+i*8,y,8,5);
    	  break;              
    	  case 'k':image.setPixels(buffer[10],x+i*8,y,8,5);
    	  break; 
    	  case 'l':image.setPixels(buffer[11],x+i*8,y,8,5);
    	  break;
    	  case 'm':image.setPixels(buffer[12],x+i*8,y,8,5);
    	  break;
    	  case 'n':image.setPixels(buffer[13],x+i*8,y,8,5);
    	  break;
    	  case 'o':image.setPixels(buffer[14],x+i*8,y,8,5);
    	  break;              
    	  case 'p':image.setPixels(buffer[15],x+i*8,y,8,5);
    	  break;
    	  case 'q':image.setPixels(buffer[16],x+i*8,y,8,5);
    	  break;
    	  case 'r':image.setPixels(buffer[17],x+i*8,y,8,5);
    	  break;
    	  case 's':image.setPixels(buffer[18],x+i*8,y,8,5);
    	  break;              
    	  case 't':image.setPixels(buffer[19],x+i*8,y,8,5);
    	  break;
    	  case 'u':image.setPixels(buffer[20],x+i*8,y,8,5);
    	  break;
    	  case 'v':image.setPixels(buffer[21],x+i*8,y,8,5);
    	  break;
    	  case 'w':image.setPixels(buffer[22],x+i*8,y,8,5);
    	  break;              
    	  case 'x':image.setPixels(buffer[23],x+i*8,y,8,5);
    	  break;
    	  case 'y':image.setPixels(buffer[24],x+i*8,y,8,5);
    	  break;
    	  case 'z':image.setPixels(buffer[25],x+i*8,y,8,5);
    	  break;

    	  case '1':image.setPixels(buffer[26],x+i*8,y,8,5);
    	  break;
    	  case '2':image.setPixels(buffer[27],x+i*8,y,8,5);
    	  break;
    	  case '3':image.setPixels(buffer[28],x+i*8,y,8,5);
    	  break;
    	  case '4':image.setPixels(buffer[29],x+i*8,y,8,5);
    	  break;              
    	  case '5':image.setPixels(buffer[30],x+i*8,y,8,5);
    	  break;

    	  case '6':image.setPixels(buffer[31],x+i*8,y,8,5);
    	  break;
    	  case '7':image.setPixels(buffer[32],x+i*8,y,8,5);
    	  break;
    	  case '8':image.setPixels(buffer[33],x+i*8,y,8,5);
    	  break;
    	  case '9':image.setPixels(buffer[34],x+i*8,y,8,5);
    	  break;              
    	  case '0':image.setPixels(buffer[35],x+i*8,y,8,5);
    	  break;
           }

	}	

}
//-------------------------------------------------------------------------------------------------------------------------
}
