#!/usr/bin/env python3
"""Stand-in for the Spil backend, the game's server, on this machine.

It listens where the manifest's spilBackendUrl points and prints one line for each event that it
receives. A POSTed event is answered with the file <name>.<type>.json of the replies folder when
the event has a custom-data type and that file exists, else with <name>.json, else with
{"name": "<name>"}. The replies folder is this file's folder, or the one given as the argument.

    python3 stubs/backend/server.py [replies-folder]
"""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, HTTPServer

PORT = 8765
FOLDER = sys.argv[1] if len(sys.argv) > 1 else os.path.dirname(os.path.abspath(__file__))


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        event = json.loads(self.rfile.read(int(self.headers.get('Content-Length', 0))) or b'{}')
        name = event.get('name', '')
        custom = event.get('customData', {})
        print('event', name, json.dumps(custom, sort_keys=True), flush=True)
        files = [name + '.json']
        if 'type' in custom:
            files.insert(0, '%s.%s.json' % (name, custom['type']))
        reply = json.dumps({'name': name}).encode()
        for file in files:
            path = os.path.join(FOLDER, file)
            if os.path.isfile(path):
                with open(path, 'rb') as f:
                    reply = f.read()
                break
        self.send_response(200)
        self.send_header('Content-Type', 'application/json')
        self.send_header('Content-Length', str(len(reply)))
        self.end_headers()
        self.wfile.write(reply)

    def log_message(self, format, *args):
        pass


server = HTTPServer(('localhost', PORT), Handler)
print('Spil backend stand-in listening on http://localhost:%d/ with replies from %s' % (PORT, FOLDER), flush=True)
server.serve_forever()
