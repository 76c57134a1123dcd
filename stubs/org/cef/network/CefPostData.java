/* Stand-in for the embedded browser (org.cef): a request body made of elements. */
package org.cef.network;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class CefPostData {
  private final List<CefPostDataElement> elements = new ArrayList<>();

  public int getElementCount() {
    return elements.size();
  }

  public void getElements(Vector<CefPostDataElement> elements) {
    elements.addAll(this.elements);
  }

  public boolean addElement(CefPostDataElement element) {
    return elements.add(element);
  }
}
