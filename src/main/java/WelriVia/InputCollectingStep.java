package WelriVia;

import java.util.Vector;

public class InputCollectingStep extends ScriptOperation
{
  private int depth = 0;
  private ItemHandler sourceStep = null;

  public InputCollectingStep(ScriptContext i, String n, String s) throws ConnectorException
  {
    super(i, n, s);
  }

  public InputCollectingStep(ScriptContext i, String n) throws ConnectorException
  {
    super(i, n);
  }

  @Override
  public void execute(ScriptContext i, boolean p)
    throws ConnectorException
  {
    i.state.scopes.push(this.node.getDefinition());
    i.getVariable("_input").setValue(this.input);
    this.items = new Vector<>();
    try
    {
      this.sourceStep = i.getItemHandler();
      i.setItemHandler(this);
      if ((i.getInputItem() != null) && (i.getInputItem().getAttribute("@info") != null))
        i.state.mode = "info";
      this.node.run(i);

      if ((this.items != null) && (this.items.size() > 0))
      {
        this.node.getDefinition().getOutput().write(i, this.items);
      }
    }
    finally {
      i.restoreItemHandler();
      i.state.scopes.pop();
    }
  }

  @Override
  public void onItem(ScriptContext i, ScriptItem item)
    throws ConnectorException
  {
    this.depth += 1;

    if (this.sourceStep != null)
    {
      this.sourceStep.onItem(i, item);
    }

    if ((this.node.getDefinition() != null) && (this.node.getDefinition().getOutput() != null))
    {
      OutputSettings os = this.node.getDefinition().getOutput();
      if ((!os.isStreaming()) && (os.buffered))
      {
        // the buffered list starts with a copy of the current item
        if (this.items.size() == 0)
        {
          this.items.add(ScriptItem.copy(i.getCurrentItem(), false));
        }
        this.items.add(ScriptItem.copy(item, false));
      }
    }
  }
}
