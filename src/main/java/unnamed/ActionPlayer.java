/*
 * Plays a scripted sequence of steps for one owner element on its own daemon thread. start
 * registers the player in AppState.pending and launches run, which walks the steps by a 1-based
 * position. Each step changes element properties, animates bounds, pauses, jumps, passes a style
 * to the main window, shows or hides an element, or re-lays one out. A step acts on the owner when
 * its rule isSentinel, otherwise on the scene element the rule finds. stop only clears the running
 * flag, which shouldContinue reads between steps and between animation frames.
 */
package unnamed;

import java.awt.Color;
import java.awt.Rectangle;

public class ActionPlayer implements Runnable, IntegerConstants {

public byte kind;
public  NodeLayout[] steps;
 /**
  * 1-based cursor into the script; a step runs when its index plus one equals this value, so array
  * order does not matter.
  */
 private int position;
/**
 * Set by start before the thread exists and cleared by stop or at the end of run; a second start
 * while it is set returns null.
 */
private  boolean running;
/**
 * Element the script belongs to and the target of any step whose rule isSentinel; its VALUE_1
 * style also decides in shouldContinue whether stop is honoured.
 */
public  TextLayoutElement owner;

public ActionPlayer(byte kind, TextLayoutElement owner)
{
	this.kind = kind;
	this.owner = owner;
	running = false;
	
}

/**
 * True only for kind 2 through 8 with at least one step; steps must be assigned before this, start
 * or run is called.
 */
public boolean isValid()
{
  return kind >= 2 && kind <= 8 && steps.length > 0;
}

public Thread start()
{
  //avoid starting when action has to do nothing
  if (!running && steps.length > 0)
  {
	  
	 // Registers once, even if start is called again after the player finished.
	 if (!AppState.pending.contains(this)) //register as pending
		 AppState.pending.addElement(this);
	 
  	 // The flag is set before the thread starts, so a repeated call cannot launch a second thread
  	 // for the same player.
  	 running = true;
     Thread t = new Thread(this);
	 t.setPriority(Thread.MAX_PRIORITY);
     // Daemon, so a script still playing does not keep the JVM from exiting.
     t.setDaemon(true);
     t.start();
	 return t;
  }
  return null;
  
}

public void stop()
{
  // Only a request: the loop sees the cleared flag at its next shouldContinue check, and when
  // shouldContinue ignores the flag playback goes on.
  if (running)
    running = false;
}

public void run(){
  try {        
    
    position = 1;
    int n = steps.length;
    
    
    // Steps are looked up by index on every pass, which lets jump steps move position backwards
    // and loop.
    while (position <= n && shouldContinue())
    {
      //search for step to apply with this index
      NodeLayout s = null;
      for (int i = 0; i < n; i++)
        if (steps[i].index + 1 == position)
        {
          s = steps[i];
          break;
        }
      
      if (s != null)
      switch (s.kind)
      {
        //apply rules
        case 0:
          applyStep(s);
          position++;
          break;
        //animate bounds
        case 1:
          animateBounds(s);
          position++;
          break;
        //pause
        case 2:          
          // Pause step: maxWidth is used as the delay in milliseconds.
          Thread.sleep(s.maxWidth);
          position++;
          break;
        //jump
        case 3:
          if (s.height == 0) //unconditional jump (flags: 0 absolute, else relative)
          {
            // Relative example: at position 5 a minWidth of -3 goes back to step 2; Math.max keeps
            // the result from going negative.
            if (s.flags == 0)
              position = s.minWidth;
            else
              position = Math.max(0, position + s.minWidth);
          }
          //counted jump
          else
          {
            //count another cycle
            s.offset++;
            
            //there is some left
            if (s.offset <= s.height)
            {
              // With height 2 the jump is taken on the first two arrivals (offset 1 and 2); the
              // third arrival resets offset to 0 and falls through, so the jumped-over block runs
              // three times in all. The count lives in the step, so only this reset clears it.
              if (s.flags == 0)
                position = s.minWidth;
              else
                position = Math.max(0, position + s.minWidth);
            }
            //no left (reset)
            else
            {
              s.offset = 0;
              position++;
            }
          }
          break;
        //apply style
        case 4:
          // The step's style is handed to the main window as an event; playback does not wait for
          // any result.
          AppState.mainWindow.handleEvent(s.style);
          position++;
          break;
          
        //show/hide content
        case 5:
          // find may return null; the step then changes nothing and playback moves on.
          TextLayoutElement targ = s.rule.isSentinel() ? owner : AppState.mainWindow.scene.findBy(s.rule);
          // align 0 shows, 1 hides and 2 toggles from the current visible flag; any other align
          // leaves the target as it is, yet position still advances.
          if (targ != null)
          switch (s.align)
          {
            //show
            case 0:
              targ.setVisible(true);
              break;
            //hide
            case 1:
              targ.setVisible(false);
              break;
            //toggle
            case 2:
              targ.setVisible(!targ.visible);
              break;                
          }
          position++;
          break;
          
        //refresh content bounds
        case 6:
          targ = s.rule.isSentinel() ? owner : AppState.mainWindow.scene.findBy(s.rule);         
          
          // Re-setting the same bounds, then re-laying out, forces the component to recompute its
          // size. A rule that matches no element changes nothing.
          if (targ != null)
          {
          targ.setBounds(targ.bounds);
          targ.component.loadStyle();
          targ.updateBounds();           
          }
          
          position++;
          break;
      }      
    }
    
    // Reached when position passes the last step or shouldContinue fails; the player then leaves
    // the pending list.
    running = false;
    
    //unregister from pending actions
    AppState.pending.removeElement(this);      
  } catch (Exception e){
    // Any exception, including an interrupted pause or a failed cast in applyStep, ends playback
    // here with a stack trace.
    e.printStackTrace();
  }
}

/**
 * Applies each key/value part of a rule step to one target, then re-lays out and repaints it. The
 * cache lookup on the key, together with typeCode and flags, picks the handling: component
 * commands, direct values (typeCode 0 with flags 3 or 4), a single color channel, or an integer
 * set, add or subtract (typeCode 0, 1, 2).
 */
private void applyStep(NodeLayout s)
{               
  //get target
  TextLayoutElement targ = s.rule.isSentinel() ? owner : AppState.mainWindow.scene.findBy(s.rule);
  if (targ != null)
  {
    TaggedValue p;
    boolean full = true;    
    
    for (int i = 0; i < s.parts.length; i++)
    {
      p = s.parts[i];
      //keys handled by the component itself
        if (AppState.cache.get(p.key).equals(ALT_VALUE_15))
        {      
      	
      		if (p.key.equals(VALUE_90))  {
      			targ.component.onClear();
        }
      		else
            	if (p.key.equals(VALUE_92))
            		targ.component.showPage(-1);
      		else
            	if (p.key.equals(VALUE_93))
            		targ.component.showPage(0); 
      	
      }
      //direct assignment
      else if (p.typeCode == 0 && (p.flags == 3 || p.flags == 4) )
      {        
        // These two keys skip the updateBounds call after all parts, so setting them only repaints
        // the target.
        if (p.key.equals(VALUE_88) || p.key.equals(VALUE_89))
          full = false;        
        targ.setProperty(p.key, p.value);
      }
      else
      {      
        // p.value must be an Integer on this path; any other type throws, and run then ends the
        // script.
        int prev, val = (Integer) p.value;
              
      	if (AppState.cache.get(p.key).equals(ALT_VALUE_8))
        {
          Color c = targ.getColor(p.key);
          int[] vals = new int[3];
          vals[0] = c.getRed(); vals[1] = c.getGreen(); vals[2] = c.getBlue();
          
          // flags 5 picks red, 6 green, and any other value blue.
          int idx = p.flags == 5 ? 0 : (p.flags == 6 ? 1 : 2);
          
          switch (p.typeCode)
          {
            case 0:
              vals[idx] = val;
              break;
            case 1:
              prev = vals[idx];
              // Add and subtract clamp the channel: green 200 plus 100 gives 255, red 30 minus 50
              // gives 0; a plain set passes val through as given.
              vals[idx] = Math.min(255, prev + val);
              break;
            case 2:
              prev = vals[idx];
              vals[idx] = Math.max(0, prev - val);
              break;
          }
          //set
          targ.setColorProperty(p.key, new Color(vals[0], vals[1], vals[2]));
        }
        else 
        {
          prev = targ.getInt(p.key);
          switch (p.typeCode)
          {
            case 0:
              prev = val;
              break;
            case 1:
              prev += val;
              break;
            case 2:
              prev -= val;
              break;
          }  
          // Only VALUE_19 is clamped to 0..255 (250 plus 10 gives 255); other integer properties
          // take the raw sum or difference.
          if (p.key.equals(VALUE_19))
          {
            if (prev < 0)
              prev = 0;
            else if (prev > 255)
              prev = 255;
          }      
          //set
          targ.setProperty(p.key, new Integer(prev));
        }
      }
    }
    //change sizes
    if (full) 
      targ.updateBounds();            
    //repaint
    targ.refresh();    
  }  
}

/**
 * Moves a target through a chain of rectangles, one hop per handle, with types[j] frames per hop
 * and a sleep of sizes[j] milliseconds after each frame. Only one player animates a given target
 * at a time: the target's defaultSection marks the player that owns it and is released at the end.
 */
private void animateBounds(NodeLayout s)
{      
	      
  //get target
  TextLayoutElement targ = s.rule.isSentinel() ? owner : AppState.mainWindow.scene.findBy(s.rule);      
  if (targ != null)
  {
    
    Rectangle b;
            
    int j = 0;
    
    //wait while another action animates this target
    if (targ.defaultSection != null && targ.defaultSection.running)
    {
      // Polls every 100 ms until the other player clears its claim or stops running, with no time
      // limit.
      while (targ.defaultSection != null && targ.defaultSection.running)
      {
        try {
          Thread.sleep(100);
        } catch (Exception e){
          e.printStackTrace();
        }
      }
    }    
    
    //claim the target
    targ.defaultSection = this;
    
    //current selection index (unused)
    int zi = AppState.selectedIndex;
    
    //accumulate relative bounds
    if (s.visible)
    {
      // Handle i becomes the target's current bounds plus targets[0] through targets[i], added
      // field by field: with bounds (10,10,50,20), targets[0] = (5,0,0,0) and targets[1] =
      // (0,5,10,0), handle 0 is (15,10,50,20) and handle 1 is (15,15,60,20).
      for (int i = 0; i < s.handles.length; i++) {
        //create variable for origin
        int x = 0, y = 0, w = 0, h = 0;  
        
        //for each handler
        for (int ii = -1; ii <= i; ii++)
        {
          //if ii = -1 (source), else previous offsets
          Rectangle r = ii < 0 ? targ.getBounds() : s.targets[ii];
          //update area values
          x += r.x;
          y += r.y;
          w += r.width;
          h += r.height;
        }
        s.handles[i].setBounds(x, y, w, h);
      }
    }            
    else
    {      
      // Without relative offsets the target first jumps to s.bounds, and the handles keep the
      // bounds they already have.
      targ.setBounds(s.bounds);
      targ.component.loadStyle();
      targ.updateBounds();
    }    
    
    //start bounds moving
    BoundsWatcher bw = new BoundsWatcher(targ);
    // The watcher receives each frame through setBounds until stopWatching is called below.
    bw.start();
                       
    
    // Each hop starts from the previous handle's bounds, or from the target's bounds for the first
    // hop.
    while (shouldContinue() && j < s.handles.length)
    {      
      //get previous
      b = j == 0 ? targ.getBounds() : s.handles[j - 1].getBounds();
      //get next      
      Rectangle eventSuMetro = s.handles[j].getBounds();
      
    // With types[j] = 4 and x going from 0 to 100, vx is 25; the loop sets 25, 50 and 75, and the
    // final value after it sets 100, giving four frames and four sleeps.
    if (s.types[j] != 1) {
      //increment per step
        double vx = ((double) eventSuMetro.x - b.x) / s.types[j];
        double vy = ((double) eventSuMetro.y - b.y) / s.types[j];
        double vw = ((double) eventSuMetro.width - b.width) / s.types[j];
        double vh = ((double) eventSuMetro.height - b.height) / s.types[j];
  
      
  
        //for each intermediate value
        for (double i = 1; i < s.types[j]; i++)
        {
          // Every frame is computed from the hop's start, so rounding errors do not build up
          // across frames.
          int xm = (int) Math.round(b.x + i * vx);
          int ym = (int) Math.round(b.y + i * vy);
          int wm = (int) Math.round(b.width + i * vw);
          int hm = (int) Math.round(b.height + i * vh);
          
          //still running
          if ( shouldContinue())           
          {            
            bw.setBounds(xm, ym, wm, hm);
          
            try {
              Thread.sleep(s.sizes[j]);
            } catch (InterruptedException intException){}
          }
          else
            break;
        }
        //final value
        bw.setBounds(eventSuMetro.x, eventSuMetro.y, eventSuMetro.width, eventSuMetro.height);
        
        
        
        // Also reached after an early break, so the target ends each hop on the handle's exact
        // bounds before the loop head rechecks shouldContinue.
        try {
          Thread.sleep(s.sizes[j]);
        } catch (InterruptedException iexception){}
    } else
     {
    	// A one-frame hop bypasses the watcher: bounds are set directly, the component re-laid
    	// out, and the old area, grown by one pixel on each side, repainted on the parent.
    	targ.setBounds(eventSuMetro);
    	targ.component.loadStyle();
    	targ.updateBounds();
    	targ.component.getParent().repaint(0, b.x - 1, b.y - 1, b.width +2, b.height + 2);
    	 try {
             Thread.sleep(s.sizes[j]);
           } catch (InterruptedException iexception){}  
     }
        
      //next bounds
      j++;
    }
    
    //end bounds moving
    bw.stopWatching();
    
    // Releases the claim so a player waiting in the polling loop can proceed.
    targ.defaultSection = null;
  }  
}
  

/**
 * When the owner's VALUE_1 style has extra of 0 or more and the preview is shown, this returns
 * true whatever stop or AppState.busy say. Otherwise playback goes on only while the app is not
 * busy and running is set.
 */
private boolean shouldContinue()
{
  return owner.getStyle(VALUE_1).extra < 0 || !PreviewFrame.previewShown ? 
	
(!AppState.busy && running) : true;
}



}
