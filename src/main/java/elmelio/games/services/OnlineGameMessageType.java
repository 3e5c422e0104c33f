/*
 * Maps each online game message kind to a one-character code and back, and gives each kind a
 * display string. fromChar and toChar mirror each other, so encoding a constant and decoding the
 * character returns the same constant. Undefined encodes as 'U', which fromChar has no case for,
 * so it falls to the default and decodes back to Undefined.
 */
package elmelio.games.services;

public enum OnlineGameMessageType 
{
   Undefined("Undefined"),
   
   Chat ("Chat"),
   Move ("Move"),
   StartType ("StartType"),
   Version ("Version"),
   Stats ("Stats"),
   Surrender ("Surrender"),
   ProposeDraw ("ProposeDraw"),
   AcceptDraw ("AcceptDraw"),
   ProposeRematch ("ProposeRematch"),
   AcceptRematch ("AcceptRematch"),
   StartTimeout ("StartTimeout"),
   
   Dice ("Dice"),
   
   ProposeTurnOffTimer ("ProposeTurnOffTimer"),
   AcceptTurnOffTimer ("AcceptTurnOffTimer"),
   
   
   Avatar ("Avatar");
   
   private final String name;
   
   private OnlineGameMessageType(String text) {
       this.name = text;
   }
   
   /**
    * 'X' is checked before the switch and yields Avatar. Every other letter matches a case in
    * toChar, and any other character gives Undefined.
    */
   public static OnlineGameMessageType fromChar(char c)
   {
      if (c == 'X')
      {
         return Avatar;
      }
	   
      switch (c)
      {
    	  case 'A': return AcceptDraw;
    	  case 'B': return ProposeTurnOffTimer;
    	  case 'C': return Chat;
    	  case 'D': return Dice;
    	  case 'E': return AcceptRematch;
    	  case 'F': return AcceptTurnOffTimer;
    	  case 'L': return StartTimeout;
    	  case 'M': return Move;
    	  case 'O': return ProposeRematch;
    	  case 'P': return ProposeDraw;
    	  case 'R': return Surrender;
    	  case 'S': return StartType;
    	  case 'T': return Stats;
    	  case 'V': return Version;    	  
    	 default:
    	  return Undefined;
      }
   }
   
   /**
    * Undefined reaches the default and returns 'U'. Every other constant has its own letter.
    */
   public char toChar()
   {  
	   switch(this)
       {
        case Chat: 
            return 'C';
        case Move:
            return 'M';
        case StartType:
            return 'S';
        case Version:
            return 'V';
        case Stats:
            return 'T';
        case Surrender:
        	return 'R';
        case ProposeDraw:
        	return 'P';
        case AcceptDraw:
        	return 'A';
        case ProposeRematch:
        	return 'O';
        case AcceptRematch:
        	return 'E';
        case StartTimeout:
        	return 'L';
        case Dice:
    	    return 'D';
        case ProposeTurnOffTimer:
            return 'B';
        case AcceptTurnOffTimer:
            return 'F';
        case Avatar:
            return 'X'; 
        default:
                return 'U';
       }
   }
   
   /**
    * Returns the text passed to the constructor, which here matches each constant's identifier.
    */
   @Override
   public String toString() {
       return this.name;
   }
}
